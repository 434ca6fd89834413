/*
 * Turns ad-server JSON responses into campaign lists, then maps those lists to public reward
 * models. parseCpmAndNewsCampaigns produces NativeRewardCpmAdInfo items, which toCpmRewardModels
 * converts. parseRewardCampaigns produces OfferwallItem entries, which toRewardModels converts.
 * Both parsers write the response's IsTest flag into the shared static AdpopcornManager.useStaging
 * and cap their output by position with adsType. Both return null for a failed, empty or partly
 * malformed response. parseRewardCampaigns also asks the device's PackageManager, through
 * isPackageInstalled, whether listed packages are installed, and drops entries whose targeting
 * rules fail.
 */
package com.igaworks.adpopcorn;

import android.content.Context;

import com.igaworks.adpopcorn.nativead.custom.ApCustomRewardCPMModel;
import com.igaworks.adpopcorn.nativead.custom.ApCustomRewardModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declared abstract and holding only static methods, so it is used through the class name and
 * cannot be instantiated.
 */
abstract public class CampaignJsonParser {
    /**
     * Parses a response holding CPM and news campaigns into NativeRewardCpmAdInfo items, CPM entries first.
     * Malformed top-level JSON throws JSONException from the constructor, which sits outside the
     * try. Every later failure, including a field of the wrong type, is caught and turns the whole
     * result into null. An adsType above zero caps how many entries are kept across both arrays;
     * zero or below keeps all.
     */
    public static List parseCpmAndNewsCampaigns(String jsonString,  int adsType) throws JSONException {
        // Starts false, so a response without a Result key is treated as a failure and yields
        // null.
        boolean isSuccess = false;
        JSONObject rootObject = new JSONObject(jsonString);

        try {
            if (rootObject.has("Result"))
                isSuccess = rootObject.getBoolean("Result");

            // Runs before the success check, so even a response with Result false still switches
            // the global staging flag whenever IsTest is present.
            if (rootObject.has("IsTest"))
                AdpopcornManager.useStaging = rootObject.getBoolean("IsTest");

            if (!isSuccess)
                return null;

            // Shared by both loops and bumped for every entry seen, kept or not, so the adsType
            // cap counts positions across the CPM array and then the news array.
            int counter=0;

            List campaigns = new ArrayList();

            //CPM 광고컨텐츠
            if (rootObject.has("CPMCampaigns") && !rootObject.isNull("CPMCampaigns") && rootObject.getJSONArray("CPMCampaigns").length() > 0) {
                JSONArray cpmCampaignArray = new JSONArray(rootObject.getString("CPMCampaigns"));

                for (int i = 0;i < cpmCampaignArray.length();i++) {
                    //Internal campaign model
                    NativeRewardCpmAdInfo cAd = new NativeRewardCpmAdInfo();

                    JSONObject tmpObject = cpmCampaignArray.getJSONObject(i);

                    // Stays 43 when PartiTypeCode is missing or null; in that case
                    // setPartiTypeCode is never called, but the flag choice further down still
                    // treats the entry as the default type.
                    int partiTypeCode = 43;
                    //partiTypeCode
                    if (tmpObject.has("PartiTypeCode") && !tmpObject.isNull("PartiTypeCode")) {
                        partiTypeCode = tmpObject.getInt("PartiTypeCode");
                        cAd.setPartiTypeCode(partiTypeCode);
                    }

                    //Auth
                    if (tmpObject.has("Auth") && !tmpObject.isNull("Auth")) {
                        cAd.setAuth(tmpObject.getString("Auth"));
                    }


                    //Id
                    if (tmpObject.has("Id") && !tmpObject.isNull("Id")) {
                        // Starts as "0" so that an Id which neither read can turn into text falls
                        // through to the index-based replacement below.
                        String campaignId = "0";
                        // Read as a string first; only if that throws is it read as an int and
                        // turned into text.
                        try {
                            campaignId = tmpObject.getString("Id");
                        }
                        catch (Exception e) {
                            try {
                                campaignId = tmpObject.getInt("Id")+"";
                            }
                            catch (Exception ignored) {
                            }
                        }
                        // An Id of "0" is replaced by the 1-based array position padded to seven
                        // digits, so the fifth entry (i = 4) gets "0000005".
                        if(campaignId != null && campaignId.contentEquals("0")){
                            campaignId =  String.format("%07d", i + 1);
                        }
                        cAd.setCampaignId(campaignId);
                    }
                    //Key
                    if (tmpObject.has("Key") && !tmpObject.isNull("Key")) {
                        cAd.setCampaignKey(tmpObject.getString("Key"));
                    }

                    //Name
                    if (tmpObject.has("Name") && !tmpObject.isNull("Name")) {
                        cAd.setName(tmpObject.getString("Name"));
                    }

                    //ImpressionURLs
                    if (tmpObject.has("ImpressionURLs") && !tmpObject.isNull("ImpressionURLs") && new JSONArray(tmpObject.getString("ImpressionURLs")).length() > 0) {
                        JSONArray impressionUrls = new JSONArray(tmpObject.getString("ImpressionURLs"));

                        List ImpressionURLlist = new ArrayList();
                        for (int j = 0;j < impressionUrls.length();j++) {
                            ImpressionURLlist.add(impressionUrls.getString(j));
                        }
                        cAd.setImpressionUrls(ImpressionURLlist);
                    }

                    //ClickTrackingURLs
                    if (tmpObject.has("ClickTrackingURLs") && !tmpObject.isNull("ClickTrackingURLs") && new JSONArray(tmpObject.getString("ClickTrackingURLs")).length() > 0) {
                        JSONArray clickTrackingUrls = new JSONArray(tmpObject.getString("ClickTrackingURLs"));

                        List clickTrackingURLlist = new ArrayList();
                        for (int j = 0;j < clickTrackingUrls.length();j++) {
                            clickTrackingURLlist.add(clickTrackingUrls.getString(j));
                        }

                        cAd.setClickTrackingUrls(clickTrackingURLlist);
                    }

                    //Reward
                    if (tmpObject.has("Reward") && !tmpObject.isNull("Reward")) {
                        // Reward must be readable as an int; any other value throws, and the outer
                        // catch makes the whole call return null, not just skip this entry.
                        cAd.setReward(tmpObject.getInt("Reward"));
                    }
                    if (tmpObject.has("Title") && !tmpObject.isNull("Title")) {
                        cAd.setTitle(tmpObject.getString("Title"));
                    }
                    if (tmpObject.has("Description") && !tmpObject.isNull("Description")) {
                        cAd.setDescription(tmpObject.getString("Description"));
                    }
                    if (tmpObject.has("ClickUrl") && !tmpObject.isNull("ClickUrl")) {
                        cAd.setClickUrl(tmpObject.getString("ClickUrl"));
                    }
                    if (tmpObject.has("CTA") && !tmpObject.isNull("CTA")) {
                        cAd.setCta(tmpObject.getString("CTA"));
                    }
                    // The same URL fills both the icon and the display icon. The display icon is
                    // what the news branch also fills, so both kinds of entry carry it.
                    if (tmpObject.has("IconUrl") && !tmpObject.isNull("IconUrl")) {
                        cAd.setIconUrl(tmpObject.getString("IconUrl"));
                        cAd.setDisplayIconUrl(tmpObject.getString("IconUrl"));
                    }
                    // Likewise stored twice, as the CPM image and as the shared display image.
                    if (tmpObject.has("ImageUrl") && !tmpObject.isNull("ImageUrl")) {
                        cAd.setImageUrl(tmpObject.getString("ImageUrl"));
                        cAd.setDisplayImageUrl(tmpObject.getString("ImageUrl"));
                    }
                    if (tmpObject.has("Width") && !tmpObject.isNull("Width")) {
                        cAd.setWidth(tmpObject.getInt("Width"));
                    }
                    if (tmpObject.has("Height") && !tmpObject.isNull("Height")) {
                        cAd.setHeight(tmpObject.getInt("Height"));
                    }

                    if (tmpObject.has("IsDeeplink") && !tmpObject.isNull("IsDeeplink")) {
                        cAd.setDeeplink(tmpObject.getBoolean("IsDeeplink"));
                    }
                    if (tmpObject.has("IntegrationTypeCode") && !tmpObject.isNull("IntegrationTypeCode")) {
                        cAd.setIntegrationTypeCode(tmpObject.getInt("IntegrationTypeCode"));
                    }
                    if (tmpObject.has("ConditionText") && !tmpObject.isNull("ConditionText")) {
                        cAd.setConditionText(tmpObject.getString("ConditionText"));
                    }

                    if (tmpObject.has("RewardCurrency") && !tmpObject.isNull("RewardCurrency")) {
                        cAd.setRewardCurrency(tmpObject.getString("RewardCurrency"));
                    }
                    if (tmpObject.has("PrivacyIconImage") && !tmpObject.isNull("PrivacyIconImage")) {
                        cAd.setPrivacyIconImage(tmpObject.getString("PrivacyIconImage"));
                    }
                    if (tmpObject.has("PrivacyIconURL") && !tmpObject.isNull("PrivacyIconURL")) {
                        cAd.setPrivacyIconUrl(tmpObject.getString("PrivacyIconURL"));
                    }

                    // Exactly 43, given or defaulted, marks the entry as a default participation
                    // type; any other code marks it custom. The two flags are always set opposite
                    // to each other.
                    if (partiTypeCode == 43) {
                        cAd.setDefaultPartiType(true);
                        cAd.setCustomPartiType(false);
                    } else {
                        cAd.setDefaultPartiType(false);
                        cAd.setCustomPartiType(true);
                    }
                    // Tells toCpmRewardModels to read the CPM fields of this item, not the news
                    // fields.
                    cAd.setNewsCampaign(false);

                    // With adsType 3, two CPM entries and four news entries, the counter reaches 0
                    // and 1 for the CPM entries and 2, 3, 4, 5 for the news entries. Only
                    // positions below 3 are kept, so the result is both CPM entries and the first
                    // news entry.
                    if (adsType > 0) {
                        if (adsType > counter) {
                            campaigns.add(cAd);
                        }
                    } else {
                        campaigns.add(cAd);
                    }

                    // Incremented even when the entry was not added, which is what makes the cap
                    // positional.
                    counter = counter + 1;
                }
            }


            //News 캠페인
            if (rootObject.has("NewsCampaigns") && !rootObject.isNull("NewsCampaigns") && rootObject.getJSONArray("NewsCampaigns").length() > 0) {
                JSONArray newsCampaignArray = new JSONArray(rootObject.getString("NewsCampaigns"));

                for (int i = 0;i < newsCampaignArray.length();i++) {
                    NativeRewardCpmAdInfo nAd = new NativeRewardCpmAdInfo();

                    JSONObject tmpObject = newsCampaignArray.getJSONObject(i);

                    if (tmpObject.has("PartiTypeCode") && !tmpObject.isNull("PartiTypeCode")) {
                        nAd.setPartiTypeCode(tmpObject.getInt("PartiTypeCode"));
                    }
                    if (tmpObject.has("Id") && !tmpObject.isNull("Id")) {
                        // Unlike the CPM Id, this is read only as a string, with no int fallback
                        // and no replacement of "0".
                        nAd.setNewsId(tmpObject.getString("Id"));
                    }
                    if (tmpObject.has("Key") && !tmpObject.isNull("Key")) {
                        nAd.setNewsKey(tmpObject.getString("Key"));
                    }
                    if (tmpObject.has("Reward") && !tmpObject.isNull("Reward")) {
                        nAd.setNewsReward(tmpObject.getInt("Reward"));
                    }
                    if (tmpObject.has("Title") && !tmpObject.isNull("Title")) {
                        nAd.setNewsTitle(tmpObject.getString("Title"));
                    }
                    if (tmpObject.has("Description") && !tmpObject.isNull("Description")) {
                        nAd.setNewsDescription(tmpObject.getString("Description"));
                    }
                    if (tmpObject.has("ClickUrl") && !tmpObject.isNull("ClickUrl")) {
                        String clickUrl = tmpObject.getString("ClickUrl");
                        if (clickUrl != null && !clickUrl.contains("https://")) {
                            clickUrl = clickUrl.replaceFirst("^http://", "https://");
                        }
                        nAd.setNewsClickUrl(clickUrl);
                    }
                    if (tmpObject.has("CTA") && !tmpObject.isNull("CTA")) {
                        nAd.setNewsCta(tmpObject.getString("CTA"));
                    }
                    // The image goes both into the news-specific field that toCpmRewardModels
                    // reads and into the shared display image.
                    if (tmpObject.has("ImageUrl") && !tmpObject.isNull("ImageUrl")) {
                        nAd.setNewsImageUrl(tmpObject.getString("ImageUrl"));
                        nAd.setDisplayImageUrl(tmpObject.getString("ImageUrl"));
                    }
                    // For news only the display icon is set; there is no news-specific icon field
                    // here.
                    if (tmpObject.has("IconUrl") && !tmpObject.isNull("IconUrl")) {
                        nAd.setDisplayIconUrl(tmpObject.getString("IconUrl"));
                    }
                    if (tmpObject.has("IntegrationTypeCode") && !tmpObject.isNull("IntegrationTypeCode")) {
                        nAd.setNewsIntegrationTypeCode(tmpObject.getInt("IntegrationTypeCode"));
                    }
                    if (tmpObject.has("ConditionText") && !tmpObject.isNull("ConditionText")) {
                        nAd.setNewsConditionText(tmpObject.getString("ConditionText"));
                    }

                    // Falls back to 31 seconds when the value is absent or null. The offerwall
                    // parser below uses 20 instead.
                    if (tmpObject.has("RewardConditionSec") && !tmpObject.isNull("RewardConditionSec")) {
                        nAd.setRewardConditionSec(tmpObject.getInt("RewardConditionSec"));
                    } else {
                        nAd.setRewardConditionSec(31);
                    }

                    if (tmpObject.has("UseWebViewCache") && !tmpObject.isNull("UseWebViewCache"))
                        nAd.setUseWebViewCache(tmpObject.getBoolean("UseWebViewCache"));
                    if (tmpObject.has("WebViewScrollThreshold") && !tmpObject.isNull("WebViewScrollThreshold"))
                        nAd.setWebViewScrollThreshold(tmpObject.getInt("WebViewScrollThreshold"));
                    if (tmpObject.has("NewslandingWebBrowser") && !tmpObject.isNull("NewslandingWebBrowser"))
                        nAd.setNewsLandingWebBrowser(tmpObject.getBoolean("NewslandingWebBrowser"));


                    if (tmpObject.has("RewardCurrency") && !tmpObject.isNull("RewardCurrency")) {
                        nAd.setRewardCurrency(tmpObject.getString("RewardCurrency"));
                    }

                    // News items get both participation-type flags false whatever PartiTypeCode
                    // said, so only CPM items ever carry the default or custom flag.
                    nAd.setNewsCampaign(true);
                    nAd.setDefaultPartiType(false);
                    nAd.setCustomPartiType(false);

                    // Same positional cap as the CPM loop, continuing from the counter value the
                    // CPM loop left behind.
                    if (adsType > 0) {
                        if (adsType > counter) {
                            campaigns.add(nAd);
                        }
                    } else {
                        campaigns.add(nAd);
                    }

                    counter = counter + 1;
                }
            }

            // An empty list is reported as null, so a caller sees the same value for "nothing
            // kept" and for a parse error.
            if(!campaigns.isEmpty()) {
                return campaigns;
            }
            else {
                return null;
            }


        } catch (Exception e) {
            // Any failure inside the try, in either array, discards every item parsed so far.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Maps parsed NativeRewardCpmAdInfo items to CPM reward models, taking the news fields or the
     * CPM fields depending on isNewsCampaign. A null list, or an element that is not a
     * NativeRewardCpmAdInfo, makes the whole call return null.
     */
    public static List toCpmRewardModels(List campaigns) {
        // Built inside the try so that a null argument, which throws on iteration, also ends in
        // the null return.
        List result;
        try {
            result = new ArrayList();
            for (Object aCampaign : campaigns) {
                // The cast throws for any element of another type, which the catch below turns
                // into a null result for the whole list.
                NativeRewardCpmAdInfo cAd = (NativeRewardCpmAdInfo) aCampaign;

                ApCustomRewardCPMModel cpmModel = new ApCustomRewardCPMModel();
                // The flag set by the parser decides which set of getters to use: news items read
                // the news-prefixed fields, and CPM items read the plain ones.
                if (cAd.isNewsCampaign()) {
                    cpmModel.setId(cAd.getNewsId());
                    cpmModel.setTitle(cAd.getNewsTitle());
                    cpmModel.setDescription(cAd.getNewsDescription());
                    cpmModel.setImageURL(cAd.getNewsImageUrl());
                    cpmModel.setCondition(cAd.getNewsConditionText());
                    cpmModel.setCta(cAd.getNewsCta());
                    cpmModel.setReward(cAd.getNewsReward());
                } else {
                    cpmModel.setId(cAd.getCampaignId());
                    cpmModel.setTitle(cAd.getTitle());
                    cpmModel.setDescription(cAd.getDescription());
                    cpmModel.setImageURL(cAd.getImageUrl());
                    cpmModel.setCondition(cAd.getConditionText());
                    cpmModel.setCta(cAd.getCta());
                    // CPM items supply their reward through getRewardValue, while news items above
                    // use getNewsReward.
                    cpmModel.setReward(cAd.getRewardValue());
                }

                // One model per input item in the same order, with none skipped, so the output is
                // always as long as the input.
                result.add(cpmModel);

            }

            return result;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parses a response's Campaigns array into OfferwallItem entries, dropping entries whose
     * package targeting fails on this device. Result, IsTest, the positional adsType cap and the
     * null returns work as in parseCpmAndNewsCampaigns. Malformed top-level JSON throws from the
     * constructor, outside the try. A failing read of an unguarded field, such as a non-boolean
     * IsChoiceOffer, makes the whole call return null. The targeting and message-list blocks have
     * their own catches and only leave their own part unset.
     */
    public static List parseRewardCampaigns(Context applicationContext, String jsonString, int adsType) throws JSONException {

        boolean isSuccess = false;
        JSONObject rootObject = new JSONObject(jsonString);

        try {
            if (rootObject.has("Result"))
                isSuccess = rootObject.getBoolean("Result");

            // As in the CPM parser, this updates the global staging flag before the success check.
            if (rootObject.has("IsTest"))
                AdpopcornManager.useStaging = rootObject.getBoolean("IsTest");

            if (!isSuccess)
                return null;

            int counter=0;

            List campaigns = new ArrayList();

            // A Campaigns value that is present but not an array throws, and the outer catch
            // yields null.
            if (rootObject.has("Campaigns") && !rootObject.isNull("Campaigns") && rootObject.getJSONArray("Campaigns").length() > 0) {
                JSONArray campaignArray = new JSONArray(rootObject.getString("Campaigns"));

                for (int i = 0;i < campaignArray.length();i++) {
                    //Internal campaign model
                    OfferwallItem oItem = new OfferwallItem();
                    JSONObject tmpObject = campaignArray.getJSONObject(i);
                    // An entry without PartiTypeCode counts as 0, not as the previous entry's value
                    int partiTypeCode = 0;

                    //Auth
                    if (tmpObject.has("Auth") && !tmpObject.isNull("Auth")) {
                        oItem.setAuth(tmpObject.getString("Auth"));
                    }
                    //Desc
                    if (tmpObject.has("Desc") && !tmpObject.isNull("Desc")) {
                        oItem.setDesc(tmpObject.getString("Desc"));
                    }
                    //IconImgURL
                    if (tmpObject.has("IconImgURL") && !tmpObject.isNull("IconImgURL")) {
                        oItem.setIconImgUrl(tmpObject.getString("IconImgURL"));
                    }
                    //IsChoiceOffer
                    if (tmpObject.has("IsChoiceOffer") && !tmpObject.isNull("IsChoiceOffer")) {
                        oItem.setChoiceOffer(tmpObject.getBoolean("IsChoiceOffer"));
                    }
                    //Key
                    if (tmpObject.has("Key") && !tmpObject.isNull("Key")) {
                        oItem.setCampaignKey(tmpObject.getString("Key"));
                    }
                    //PackageName
                    if (tmpObject.has("PackageName") && !tmpObject.isNull("PackageName")) {
                        oItem.setPackageName(tmpObject.getString("PackageName"));
                    }
                    //partiTypeCode
                    if (tmpObject.has("PartiTypeCode") && !tmpObject.isNull("PartiTypeCode")) {
                        // This local is reused later to pick the default reward-condition messages
                        // when the response gives none.
                        partiTypeCode = tmpObject.getInt("PartiTypeCode");
                        oItem.setPartiTypeCode(partiTypeCode);
                    }
                    //BadgeTypeCode
                    if (tmpObject.has("BadgeTypeCode") && !tmpObject.isNull("BadgeTypeCode")) {
                        oItem.setBadgeTypeCode(tmpObject.getInt("BadgeTypeCode"));
                    }
                    //IsOverseaOffer
                    if (tmpObject.has("IsOverseaOffer") && !tmpObject.isNull("IsOverseaOffer")) {
                        oItem.setOverseaOffer(tmpObject.getBoolean("IsOverseaOffer"));
                    }


                    // Starts true, so an entry with no usable target or detarget list is kept.
                    boolean bTarget = true;

                    // Any exception in this block is swallowed, and bTarget keeps whatever value
                    // it had when the failure happened. For instance, text that isn't a JSON array
                    // fails before bTarget changes, so the entry stays targeted.
                    try {
                        //TargetPackageName
                        if (tmpObject.has("TargetPackageName") && !tmpObject.isNull("TargetPackageName")) {
                            String targetPackageList = tmpObject.getString("TargetPackageName");
                            // An empty string skips the check entirely, which counts the same as
                            // having no target list.
                            if (!targetPackageList.isEmpty()) {
                                    JSONArray data = new JSONArray(targetPackageList);
                                    String[] targetPackageArray = new String[data.length()];

                                    for (int j=0;j < data.length();j++) {
                                        targetPackageArray[j] = data.getString(j);
                                    }


                                    // A non-empty list first marks the entry untargeted. It
                                    // becomes targeted only if one trimmed, non-blank package name
                                    // is installed, and the loop stops at the first match. A list
                                    // holding only blank names such as [" ", ""] therefore leaves
                                    // the entry dropped.
                                    if(targetPackageArray != null && targetPackageArray.length > 0) {
                                        bTarget = false;
                                        for (int k=0;k < targetPackageArray.length;k++) {
                                            if(targetPackageArray[k] != null) {
                                                targetPackageArray[k] = targetPackageArray[k].trim();
                                                if (targetPackageArray[k] != null && targetPackageArray[k].length() > 0) {
                                                    bTarget = isPackageInstalled(applicationContext, targetPackageArray[k]);
                                                    if(bTarget) {
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                            }
                        }
                    }
                    catch (Exception e) {

                    }

                    // Detargeting is checked only for entries that are still targeted; an entry
                    // already dropped by the target list is never un-dropped here.
                    try {
                        if (bTarget) {
                            //DetargetPackageName
                            if (tmpObject.has("DetargetPackageName") && !tmpObject.isNull("DetargetPackageName")) {
                                String detargetPackageList = tmpObject.getString("DetargetPackageName");
                                if (!detargetPackageList.isEmpty()) {
                                        JSONArray data = new JSONArray(detargetPackageList);

                                        String[] detargetPackageArray = new String[data.length()];

                                        for (int j=0;j < data.length();j++) {
                                            detargetPackageArray[j] = data.getString(j);
                                        }
                                    if(detargetPackageArray != null && detargetPackageArray.length > 0) {
                                        for (int j = 0; j < detargetPackageArray.length; j++) {
                                            if(detargetPackageArray != null) {
                                                detargetPackageArray[j] = detargetPackageArray[j].trim();
                                                if (detargetPackageArray[j] != null && detargetPackageArray[j].length() > 0) {
                                                    // Any single installed detarget package drops the
                                                    // entry, even when its target list matched.
                                                    if (isPackageInstalled(applicationContext, detargetPackageArray[j])) {
                                                        bTarget = false;
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    }
                    catch (Exception e) {

                    }

                    //Reward
                    if (tmpObject.has("Reward") && !tmpObject.isNull("Reward")) {
                        // Reward is kept as a string here, unlike the int rewards of the CPM
                        // parser; the numeric amount comes from RewardDetail.Quantity.
                        oItem.setReward(tmpObject.getString("Reward"));
                    }
                    //Title
                    if (tmpObject.has("Title") && !tmpObject.isNull("Title")) {
                        oItem.setTitle(tmpObject.getString("Title"));
                        // Seeds the feed title from Title. The FeedTitle check further down runs
                        // later and overwrites it when present, so that order must be kept.
                        oItem.setFeedTitle(tmpObject.getString("Title"));
                    }
                    //IsSpecialOffer
                    if (tmpObject.has("IsSpecialOffer") && !tmpObject.isNull("IsSpecialOffer")) {
                        oItem.setSpecialOffer(tmpObject.getBoolean("IsSpecialOffer"));
                    }
                    //SpecialOfferImgURL
                    if (tmpObject.has("SpecialOfferImgURL") && !tmpObject.isNull("SpecialOfferImgURL")) {
                        oItem.setSpecialOfferImgUrl(tmpObject.getString("SpecialOfferImgURL"));
                        // Seeds the feed main image from the special-offer image. The later
                        // FeedMainImgURL check overwrites it when present.
                        oItem.setFeedMainImgUrl(tmpObject.getString("SpecialOfferImgURL"));
                    }
                    //RewardCondition
                    if (tmpObject.has("RewardCondition") && !tmpObject.isNull("RewardCondition")) {
                        oItem.setRewardCondition(tmpObject.getString("RewardCondition"));
                    }
                    //UseRedirectURL
                    if (tmpObject.has("UseRedirectURL") && !tmpObject.isNull("UseRedirectURL")) {
                        oItem.setUseRedirectUrl(tmpObject.getBoolean("UseRedirectURL"));
                    }
                    //RedirectURL
                    if (tmpObject.has("RedirectURL") && !tmpObject.isNull("RedirectURL")) {
                        oItem.setRedirectUrl(tmpObject.getString("RedirectURL"));
                    }
                    //RewardDetail
                    if (tmpObject.has("RewardDetail") && !tmpObject.isNull("RewardDetail")) {
                        // RewardDetail is read as a nested object. A value that isn't an object
                        // throws to the outer catch, nulling the whole result.
                        JSONObject rewardDetailObject = new JSONObject(tmpObject.getString("RewardDetail"));

                        //Quantity
                        if (rewardDetailObject.has("Quantity") && !rewardDetailObject.isNull("Quantity")) {
                            // Quantity is read as a long. toRewardModels passes it on only when it
                            // is above zero.
                            oItem.setRewardQuantity(rewardDetailObject.getLong("Quantity"));
                        }
                        //Unit
                        if (rewardDetailObject.has("Unit") && !rewardDetailObject.isNull("Unit")) {
                            oItem.setRewardUnit(rewardDetailObject.getString("Unit"));
                        }
                    }

                    //FeedTitle
                    if (tmpObject.has("FeedTitle") && !tmpObject.isNull("FeedTitle")) {
                        // Overrides the Title-based seed set earlier.
                        oItem.setFeedTitle(tmpObject.getString("FeedTitle"));
                    }
                    //FeedDesc
                    if (tmpObject.has("FeedDesc") && !tmpObject.isNull("FeedDesc")) {
                        oItem.setFeedDesc(tmpObject.getString("FeedDesc"));
                    }
                    //FeedMainImgURL
                    if (tmpObject.has("FeedMainImgURL") && !tmpObject.isNull("FeedMainImgURL")) {
                        // Overrides the special-offer image seed set earlier.
                        oItem.setFeedMainImgUrl(tmpObject.getString("FeedMainImgURL"));
                    }
                    //FeedDetailImgURL
                    if (tmpObject.has("FeedDetailImgURL") && !tmpObject.isNull("FeedDetailImgURL")) {
                        oItem.setFeedDetailImgUrl(tmpObject.getString("FeedDetailImgURL"));
                    }
                    //FeedParticipationStep
                    if (tmpObject.has("FeedParticipationStep") && !tmpObject.isNull("FeedParticipationStep")) {
                        oItem.setFeedParticipationStep(tmpObject.getString("FeedParticipationStep"));
                    }
                    //FeedParticipationImgURL
                    if (tmpObject.has("FeedParticipationImgURL") && !tmpObject.isNull("FeedParticipationImgURL")) {
                        oItem.setFeedParticipationImgUrl(tmpObject.getString("FeedParticipationImgURL"));
                    }
                    //FeedMustReadDesc
                    if (tmpObject.has("FeedMustReadDesc") && !tmpObject.isNull("FeedMustReadDesc")) {
                        oItem.setFeedMustReadDesc(tmpObject.getString("FeedMustReadDesc"));
                    }

                    //SubTabNo
                    if (tmpObject.has("SubTabNo") && !tmpObject.isNull("SubTabNo")) {
                        oItem.setSubTabNo(tmpObject.getInt("SubTabNo"));
                    }

                    //Reward Condition Delay Sec
                    if (tmpObject.has("RewardConditionSec") && !tmpObject.isNull("RewardConditionSec")) {
                        // Falls back to 20 seconds when the value is absent or null, unlike the 31
                        // used for news items.
                        oItem.setRewardConditionSec(tmpObject.getInt("RewardConditionSec"));
                    } else {
                        oItem.setRewardConditionSec(20);
                    }

                    //UseWebViewCache
                    if (tmpObject.has("UseWebViewCache") && !tmpObject.isNull("UseWebViewCache"))
                        oItem.setUseWebViewCache(tmpObject.getBoolean("UseWebViewCache"));

                    //WebViewScrollThreshold
                    if (tmpObject.has("WebViewScrollThreshold") && !tmpObject.isNull("WebViewScrollThreshold"))
                        oItem.setWebViewScrollThreshold(tmpObject.getInt("WebViewScrollThreshold"));

                    // Fresh lists for each entry, so no entry shares or appends to another entry's
                    // messages.
                    List detailConditionMessageList = new ArrayList();
                    List stepMessageList = new ArrayList();

                    //DetailRewardConditionMessageList
                    try {
                        if (tmpObject.has("DetailRewardConditionMessageList") && !tmpObject.isNull("DetailRewardConditionMessageList")) {
                            String detailRewardConditionMessageList = tmpObject.getString("DetailRewardConditionMessageList");
                            // An empty string sets no messages at all. This differs from an absent
                            // or null key, which gets the defaults in the else branch.
                            if(detailRewardConditionMessageList != null && detailRewardConditionMessageList.length() > 0) {

                                JSONArray data = new JSONArray(detailRewardConditionMessageList);

                                for (int j = 0; j < data.length(); j++) {
                                    detailConditionMessageList.add(data.getString(j));
                                }

                                oItem.setDetailRewardConditionMessages(detailConditionMessageList);
                            }
                        }
                        else {
                            // Defaults come from the AppConfig singleton. Participation type 35
                            // gets its two specific messages; any other code, including the 0 used
                            // when the key is missing, gets the single default message.
                            List messageList = new ArrayList();
                            AppConfig appConfig = AppConfig.getInstance();
                            if (partiTypeCode == 35) {
                                messageList.add(appConfig.partiType35RewardConditionMessage1);
                                messageList.add(appConfig.partiType35RewardConditionMessage2);
                            } else {
                                messageList.add(appConfig.defaultRewardConditionMessage);
                            }
                            oItem.setDetailRewardConditionMessages(messageList);
                        }
                    }
                    catch (Exception e) {

                    }


                    //ParticipationStepMessageList
                    try {
                        // Unlike the condition messages, the participation steps have no default,
                        // so an absent key leaves them unset.
                        if (tmpObject.has("ParticipationStepMessageList") && !tmpObject.isNull("ParticipationStepMessageList")) {
                            String particiPationStepMessageList = tmpObject.getString("ParticipationStepMessageList");
                            if(!particiPationStepMessageList.isEmpty()) {
                                JSONArray data = new JSONArray(particiPationStepMessageList);


                                for (int j=0;j < data.length();j++) {
                                    stepMessageList.add(data.getString(j));
                                }

                                oItem.setParticipationStepMessages(stepMessageList);
                            }
                        }
                    }
                    catch (Exception e) {

                    }

                    // Marks every offerwall entry as a non-news campaign.
                    oItem.setNewsCampaign(false);

                    // The cap is by position, and targeting filters within it. With adsType 2, if
                    // the first entry is detargeted, the result holds only the second entry,
                    // because the third sits at counter 2 and is cut off.
                    if (adsType > 0) {
                        if (adsType > counter) {
                            if(bTarget) {
                                campaigns.add(oItem);
                            }
                        }
                    } else {
                        if(bTarget) {
                            campaigns.add(oItem);
                        }
                    }

                    // Counts dropped and untargeted entries too, which is what makes the cap
                    // positional.
                    counter = counter + 1;
                }


            }
            // An empty result, including one where every entry failed targeting, is reported as
            // null.
            if(!campaigns.isEmpty()) {
                return campaigns;
            }
            else {
                return null;
            }

        } catch (Exception e) {
            // Only failures outside the inner try blocks reach here, and they discard all entries
            // parsed so far.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Converts OfferwallItem entries to ApCustomRewardModel objects in input order, skipping
     * entries without a campaign key. A null list or an element of another type throws inside the
     * try and yields null; otherwise the result is a list that may be empty.
     */
    public static List toRewardModels(List campaigns){
        List result;

        try {
            result = new ArrayList();

            ApCustomRewardModel rewardModel;
            OfferwallItem aCampaign;

            for (Object campaign : campaigns) {
                // The cast throws for any element of another type, which the catch below turns
                // into a null result for the whole list.
                aCampaign = (OfferwallItem) campaign;

                rewardModel = new ApCustomRewardModel();

                // Entries with a null or empty key are dropped, so the output can be shorter than
                // the input.
                if (aCampaign.getCampaignKey() == null || aCampaign.getCampaignKey().isEmpty()) continue;
                rewardModel.setCampaignKey(aCampaign.getCampaignKey());

                // Uses the feed title if non-empty, otherwise Title even when Title is empty.
                // Because the parser copies Title into the feed title, the fallback matters mostly
                // for items built elsewhere or with an explicitly empty FeedTitle.
                if (aCampaign.getFeedTitle() != null && !aCampaign.getFeedTitle().isEmpty())
                    rewardModel.setTitle(aCampaign.getFeedTitle());
                else if (aCampaign.getTitle() != null)
                    rewardModel.setTitle(aCampaign.getTitle());


                // Same preference for descriptions: a non-empty feed description wins, otherwise
                // Desc is used even if empty.
                if (aCampaign.getFeedDesc() != null && !aCampaign.getFeedDesc().isEmpty())
                    rewardModel.setDescription(aCampaign.getFeedDesc());
                else if (aCampaign.getDesc() != null)
                    rewardModel.setDescription(aCampaign.getDesc());

                // An empty icon URL leaves the model's icon unset rather than setting an empty
                // string.
                if (aCampaign.getIconImgUrl() != null && !aCampaign.getIconImgUrl().isEmpty())
                    rewardModel.setIconImageURL(aCampaign.getIconImgUrl());

                // Prefers the feed main image and falls back to the special-offer image; the
                // parser already seeds the former from the latter.
                if (aCampaign.getFeedMainImgUrl() != null && !aCampaign.getFeedMainImgUrl().isEmpty())
                    rewardModel.setMainImageURL(aCampaign.getFeedMainImgUrl());
                else if(aCampaign.getSpecialOfferImgUrl() != null && !aCampaign.getSpecialOfferImgUrl().isEmpty())
                    rewardModel.setMainImageURL(aCampaign.getSpecialOfferImgUrl());


                // A zero or negative quantity, including one never set, leaves the model's reward
                // unset.
                if (aCampaign.getRewardQuantity() > 0)
                    rewardModel.setReward(aCampaign.getRewardQuantity());

                result.add(rewardModel);

            }

            // Unlike the parsers, this can return an empty list rather than null, when every entry
            // lacked a key.
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reports whether a package is installed by asking the PackageManager for its application
     * info.
     */
    private static boolean isPackageInstalled(Context applicationContext, String packagename) {
        try {
            // getApplicationInfo throws NameNotFoundException for a package it cannot find, and a
            // flags value of 0 asks for no extra metadata.
            applicationContext.getPackageManager().getApplicationInfo(packagename, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

}
