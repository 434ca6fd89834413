/*
 * Turns JSON response text into the model objects a, c, d, b, e and f, and then into offerwall
 * items. parseResult fills a small result object. parseAdSpot fills a c with header fields, a
 * video schedule list and a filtered list of content entries. For that filtering it asks the
 * package manager, through isPackageInstalled, whether target, detarget or campaign-type-10
 * packages are installed. toOfferwallItems then copies each d from that list into an offerwall
 * item. All methods are static and share no state, and each one catches any exception, prints it
 * and returns what it has built up to the failure.
 */
package com.igaworks.adpopcorn.v2.core;

import android.content.Context;

import com.igaworks.adpopcorn.v2.b.a;
import com.igaworks.adpopcorn.v2.b.b;
import com.igaworks.adpopcorn.v2.b.c;
import com.igaworks.adpopcorn.v2.b.d;
import com.igaworks.adpopcorn.v2.b.e;
import com.igaworks.adpopcorn.v2.b.f;
import com.igaworks.adpopcorn.v2.common.h;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has no fields; every method works only on its arguments and the objects it creates, so calls
 * need no particular order.
 */
public class AdSpotJSONConverter {


    /**
     * A null input returns a freshly constructed a with nothing set. Keys are tested only with
     * has(), not isNull(). A JSON null such as "IsTest":null makes getBoolean throw, and the catch
     * below then skips every later key.
     */
    public static a parseResult(String strJson) {
        a adSpotResult = new a();
        try {

            if (strJson == null)
                return adSpotResult;

            // Malformed text throws here, so the caller gets an a with no fields set at all.
            JSONObject jsonObject = new JSONObject(strJson);

            if (jsonObject.has("IsTest")) {
                adSpotResult.b(jsonObject.getBoolean("IsTest"));
            }

            if (jsonObject.has("Result")) {
                adSpotResult.a(jsonObject.getBoolean("Result"));
            }

            if (jsonObject.has("ResultCode")) {
                // Android's org.json coerces numeric text, so "ResultCode":"200" is read as 200.
                adSpotResult.a(jsonObject.getInt("ResultCode"));
            }

            if (jsonObject.has("ResultMsg")) {
                adSpotResult.a(jsonObject.getString("ResultMsg"));
            }

            // This test relies on Result having been applied above through a(boolean), so the two
            // steps must stay in this order. When a() is false or the key is missing, 0 is written
            // instead. For example, with a() false, "ContentsType":5 still ends up as 0.
            if (jsonObject.has("ContentsType") && adSpotResult.a()) {
                adSpotResult.b(jsonObject.getInt("ContentsType"));
            } else {
                adSpotResult.b(0);
            }

            // Follows the same rule as ContentsType: AdType is kept only when a() is true, and is
            // otherwise written as 0.
            if (jsonObject.has("AdType")  && adSpotResult.a()) {
                adSpotResult.c(jsonObject.getInt("AdType"));
            } else {
                adSpotResult.c(0);
            }

        } catch (Exception e) {
            // An exception thrown earlier also skips the 0 writes above, so ContentsType and
            // AdType then keep whatever a new a starts with.
            e.printStackTrace();
        }

        return adSpotResult;
    }

    /**
     * The context is used only for package-installed lookups and the h.a calls. A null input
     * returns an untouched c.
     */
    public static c parseAdSpot(Context context, String strJson) {
        c adSpot = new c();
        // Reset for each content entry: an entry without these fields uses 0 and an empty name
        int campaignTypeCode = 0;
        String pkgName = "";
        try {

            if (strJson == null)
                return adSpot;

            JSONObject jsonObject = new JSONObject(strJson);

            // Each header key is checked with both has and isNull, so a JSON null keeps the c
            // default instead of throwing. A value of the wrong type still throws and ends the
            // whole parse.
            if (jsonObject.has("ResultCode") && !jsonObject.isNull("ResultCode")) {
                adSpot.d(jsonObject.getInt("ResultCode"));
            }
            if (jsonObject.has("ResultMsg") && !jsonObject.isNull("ResultMsg")) {
                adSpot.d(jsonObject.getString("ResultMsg"));
            }
            if (jsonObject.has("ContentsKey") && !jsonObject.isNull("ContentsKey")) {
                adSpot.a(jsonObject.getString("ContentsKey"));
            }
            if (jsonObject.has("AdType") && !jsonObject.isNull("AdType")) {
                adSpot.a(jsonObject.getInt("AdType"));
            }
            if (jsonObject.has("ContentsType") && !jsonObject.isNull("ContentsType")) {
                adSpot.b(jsonObject.getInt("ContentsType"));
            }
            if (jsonObject.has("ImpressionURL") && !jsonObject.isNull("ImpressionURL")) {
                adSpot.b(jsonObject.getString("ImpressionURL"));
            }
            if (jsonObject.has("FilteredKey") && !jsonObject.isNull("FilteredKey")) {
                adSpot.c(jsonObject.getString("FilteredKey"));

            }
            if (jsonObject.has("HasNewPromotingOffer") && !jsonObject.isNull("HasNewPromotingOffer")) {
                adSpot.a(jsonObject.getBoolean("HasNewPromotingOffer"));
            }

            if (jsonObject.has("HasPromotingTab") && !jsonObject.isNull("HasPromotingTab")) {
                adSpot.c(jsonObject.getBoolean("HasPromotingTab"));
            }

            if (jsonObject.has("HasPremiumTab") && !jsonObject.isNull("HasPremiumTab")) {
                adSpot.b(jsonObject.getBoolean("HasPremiumTab"));
            }

            if (jsonObject.has("HasOffersHistoryTab") && !jsonObject.isNull("HasOffersHistoryTab")) {
                adSpot.d(jsonObject.getBoolean("HasOffersHistoryTab"));
            }

            if (jsonObject.has("TotalPageIdx") && !jsonObject.isNull("TotalPageIdx")) {
                adSpot.c(jsonObject.getInt("TotalPageIdx"));
            }
            if (jsonObject.has("LinePublisherAppID")
                    && !jsonObject.isNull("LinePublisherAppID")) {
                adSpot.e(jsonObject.getString("LinePublisherAppID"));
            }

            if (jsonObject.has("LineAchievementID")
                    && !jsonObject.isNull("LineAchievementID")) {
                adSpot.f(jsonObject.getString("LineAchievementID"));
            }


            // Video schedule entries are parsed before Contents. A failure here, such as a string
            // where an array is expected, aborts the method before any content entry is read.
            if (jsonObject.has("VideoSchedule")
                    && !jsonObject.isNull("VideoSchedule")) {

                // getJSONArray accepts only a real JSON array here, unlike Contents below, which
                // may also arrive as array text inside a string.
                JSONArray videoScheduleArray = jsonObject.getJSONArray("VideoSchedule");

                if (videoScheduleArray != null && videoScheduleArray.length() > 0) {

                    ArrayList<f> arrayList = new ArrayList<f>(videoScheduleArray.length());

                    f obj;

                    for (int i = 0; i < videoScheduleArray.length(); i++) {
                        // An entry is added even when it has neither AdNetworkName nor
                        // IntegrationKey, so list positions match the JSON array.
                        obj = new f();
                        JSONObject videoSchedule = videoScheduleArray.getJSONObject(i);

                        if (videoSchedule.has("AdNetworkName")
                                && !videoSchedule.isNull("AdNetworkName")) {
                            obj.a(videoSchedule.getString("AdNetworkName"));
                        }
                        
                        if (videoSchedule.has("IntegrationKey")
                                && !videoSchedule.isNull("IntegrationKey")) {
                            obj.b(videoSchedule.getString("IntegrationKey"));
                        }

                        arrayList.add(obj);

                    }

                    // Set only for a non-empty array; an empty or absent schedule leaves c's list
                    // as it was.
                    adSpot.b(arrayList);
                }
            }
            if (jsonObject.has("Contents") && !jsonObject.isNull("Contents")) {
                // Contents is read with getString and then reparsed. Because Android's getString
                // converts any value to its JSON text, this accepts either a real array or a
                // string holding array text. CSType and VideoInfo are handled the same way.
                JSONArray jsonArray = new JSONArray(jsonObject.getString("Contents"));
                if (jsonArray != null) {
                    ArrayList<d> arrayList = new ArrayList<d>(jsonArray.length());
                    for (int i = 0; i < jsonArray.length(); i++) {

                        // Each JSON key below is optional and independent of the others; a missing
                        // or null key leaves that field of d at its default.
                        d obj = new d();
                        campaignTypeCode = 0;
                        pkgName = "";
                        // A non-object element throws here. Since adSpot.a is only called after
                        // the loop, that loses the entire Contents list, not just this entry.
                        JSONObject json = jsonArray.getJSONObject(i);

                        if (json.has("Auth") && !json.isNull("Auth")) {
                            obj.a(json.getString("Auth"));
                        }

                        if (json.has("AverageRating") && !json.isNull("AverageRating")) {
                            obj.a(json.getDouble("AverageRating"));
                        }

                        if (json.has("CSType") && !json.isNull("CSType")) {

                            // CSType is a nested object giving Code and Source; either may be
                            // missing.
                            JSONObject json_CSType = new JSONObject(json.getString("CSType"));

                            if (json_CSType.has("Code")
                                    && !json_CSType.isNull("Code")) {
                                obj.a(json_CSType.getInt("Code"));
                            }
                            if (json_CSType.has("Source")
                                    && !json_CSType.isNull("Source")) {
                                obj.b(json_CSType.getString("Source"));
                            }
                        }

                        if (json.has("CampaignTypeCode")
                                && !json.isNull("CampaignTypeCode")) {
                            // The code is also kept in the local variable because it decides the
                            // filtering rule at the end of this entry.
                            campaignTypeCode = json.getInt("CampaignTypeCode");
                            obj.b(campaignTypeCode);
                        }

                        if (json.has("CampaignTypeName")
                                && !json.isNull("CampaignTypeName")) {
                            obj.s(json.getString("CampaignTypeName"));
                        }

                        if (json.has("ClickURL") && !json.isNull("ClickURL")) {
                            obj.n(json.getString("ClickURL"));
                        }
                        if (json.has("Desc") && !json.isNull("Desc")) {
                            obj.c(json.getString("Desc"));
                        }

                        if (json.has("DialogConstructor")
                                && !json.isNull("DialogConstructor")) {
                            // isNull above covers a JSON null; this also skips the value when it
                            // arrives as the literal text null in a string.
                            if (!json.getString("DialogConstructor").equals("null")) {
                                obj.d(json.getString("DialogConstructor"));
                                // e receives whatever f() returns at this point, after d has been
                                // set, so these two calls must keep their order.
                                obj.e(obj.f());
                            }
                        }

                        if (json.has("IconImgURL") && !json.isNull("IconImgURL")) {
                            obj.f(json.getString("IconImgURL"));
                        }

                        if (json.has("InterstitialDesc")
                                && !json.isNull("InterstitialDesc")) {
                            obj.r(json.getString("InterstitialDesc"));
                        }

                        if (json.has("InterstitialImgURL")
                                && !json.isNull("InterstitialImgURL")) {
                            obj.o(json.getString("InterstitialImgURL"));
                        }

                        if (json.has("IsMediation") && !json.isNull("IsMediation")) {
                            obj.a(json.getBoolean("IsMediation"));
                        }

                        if (json.has("IsSpecialOffer")
                                && !json.isNull("IsSpecialOffer")) {
                            obj.b(json.getBoolean("IsSpecialOffer"));
                        }

                        if (json.has("IsWebContent") && !json.isNull("IsWebContent")) {

                            obj.d(json.getBoolean("IsWebContent"));
                        }
                        if (json.has("Items") && !json.isNull("Items")) {

                            // Items must be a real JSON array. An empty array still gives the
                            // entry an empty list through a(itemsList).
                            JSONArray items = json.getJSONArray("Items");

                            ArrayList<b> itemsList = new ArrayList<b>(items.length());

                            if (items.length() > 0) {

                                for (int j = 0; j < items.length(); j++) {

                                JSONObject item = items.getJSONObject(j);

                                b itemObj = new b();

                                if (item.has("ImageURL")
                                        && !item.isNull("ImageURL")) {
                                    itemObj.a(item.getString("ImageURL"));
                                }
                                if (item.has("Name") && !item.isNull("Name")) {
                                    itemObj.b(item.getString("Name"));
                                }
                                if (item.has("ItemKey")
                                        && !item.isNull("ItemKey")) {
                                    itemObj.c(item.getString("ItemKey"));
                                }
                                if (item.has("Quantity")
                                        && !item.isNull("Quantity")) {
                                    // Quantity is read as text, so a numeric 5 is stored as "5" by
                                    // getString's coercion.
                                    itemObj.d(item.getString("Quantity"));
                                }
                                itemsList.add(itemObj);
                                }
                            }
                            obj.a(itemsList);
                            // Only the first item's Name is also stored through g. If there are no
                            // items, or the first item has no Name, g is not called even when
                            // later items have names.
                            if (items.length() > 0 && items.getJSONObject(0).has("Name")
                                    && !items.getJSONObject(0).isNull("Name")) {
                                obj.g(items.getJSONObject(0).getString("Name"));
                            }
                        }

                        if (json.has("Key") && !json.isNull("Key")) {
                            obj.h(json.getString("Key"));
                        }
                        if (json.has("MediationRedirectURL")
                                && !json.isNull("MediationRedirectURL")) {
                            obj.i(json.getString("MediationRedirectURL"));
                        }

                        if (json.has("NativeInfo") && !json.isNull("NativeInfo")) {
                            obj.q(json.getString("NativeInfo"));
                        }

                        if (json.has("PackageName") && !json.isNull("PackageName")) {
                            // Kept in the local variable as well, for the campaign type 10 install
                            // check below.
                            pkgName = json.getString("PackageName");
                            obj.j(pkgName);
                        }
                        if (json.has("SpecialOfferImgURL")
                                && !json.isNull("SpecialOfferImgURL")) {
                            obj.k(json.getString("SpecialOfferImgURL"));
                        }
                        if (json.has("Title") && !json.isNull("Title")) {
                            obj.l(json.getString("Title"));
                        }

                        if (json.has("UseWebBridgeURL")
                                && !json.isNull("UseWebBridgeURL")) {
                            obj.c(json.getBoolean("UseWebBridgeURL"));
                        }
                        if (json.has("WebBridgeURL") && !json.isNull("WebBridgeURL")) {
                            obj.m(json.getString("WebBridgeURL"));
                        }
                        if (json.has("WebData") && !json.isNull("WebData")) {
                            obj.p(json.getString("WebData"));
                        }

                        if (json.has("IsComplete") && !json.isNull("IsComplete")) {
                            obj.e(json.getBoolean("IsComplete"));
                        }

                        // An e is created and attached only when VideoInfo is present; otherwise d
                        // keeps its own default.
                        if (json.has("VideoInfo") && !json.isNull("VideoInfo")) {

                            JSONObject json_videoInfo = new JSONObject(json.getString("VideoInfo"));

                            e videoInfo = new e();

                            if (json_videoInfo.has("LandscapeImageURL") && !json_videoInfo.isNull("LandscapeImageURL")) {
                                videoInfo.d(json_videoInfo.getString("LandscapeImageURL"));
                            }

                            if (json_videoInfo.has("IconImageURL") && !json_videoInfo.isNull("IconImageURL")) {
                                videoInfo.c(json_videoInfo.getString("IconImageURL"));
                            }

                            if (json_videoInfo.has("Name") && !json_videoInfo.isNull("Name")) {
                                videoInfo.e(json_videoInfo.getString("Name"));
                            }

                            if (json_videoInfo.has("Desc") && !json_videoInfo.isNull("Desc")) {
                                videoInfo.b(json_videoInfo.getString("Desc"));
                            }

                            if (json_videoInfo.has("VideoURL") && !json_videoInfo.isNull("VideoURL")) {
                                videoInfo.h(json_videoInfo.getString("VideoURL"));
                            }

                            if (json_videoInfo.has("RedirectURL") && !json_videoInfo.isNull("RedirectURL")) {
                                videoInfo.g(json_videoInfo.getString("RedirectURL"));
                            }

                            if (json_videoInfo.has("AverageRating") && !json_videoInfo.isNull("AverageRating")) {
                                videoInfo.a(json_videoInfo.getDouble("AverageRating"));
                            }
                            if (json_videoInfo.has("NumberOfDownloads") && !json_videoInfo.isNull("NumberOfDownloads")) {
                                videoInfo.f(json_videoInfo.getString("NumberOfDownloads"));
                            }


                            if (json_videoInfo.has("PortraitImageURL") && !json_videoInfo.isNull("PortraitImageURL")) {
                                videoInfo.i(json_videoInfo.getString("PortraitImageURL"));
                            }


                            if (json_videoInfo.has("ADType") && !json_videoInfo.isNull("ADType")) {
                                videoInfo.a(json_videoInfo.getInt("ADType"));
                            }


                            if (json_videoInfo.has("ClickAction") && !json_videoInfo.isNull("ClickAction")) {
                                videoInfo.a(json_videoInfo.getString("ClickAction"));
                            }

                            obj.a(videoInfo);
                        }

                        // Starts true, so an entry with neither a target nor a detarget list is
                        // shown.
                        boolean shouldShowOffer = true;

                        // An exception escaping this block is swallowed, and shouldShowOffer keeps
                        // the value it had at that moment.
                        try {
                            //허용 패키지 명
                            if (json.has("TargetPackageName") && !json.isNull("TargetPackageName")) {
                                String tempTargetPackageName = json.getString("TargetPackageName");
                                if (tempTargetPackageName != null && tempTargetPackageName.length() > 0) {
                                    // The value is a comma-separated list, and each name is
                                    // trimmed. For example, "a.b, c.d" gives a.b and c.d. Once the
                                    // split yields names, the entry is hidden unless one of them
                                    // is installed, and the loop stops at the first installed one.
                                    // A value such as "," splits into no names and leaves the
                                    // entry shown. A value such as " , " yields only blank names,
                                    // none of which are checked, so the entry stays hidden.
                                    String[] targetPackageNameArray = tempTargetPackageName.split(",");
                                    if (targetPackageNameArray != null && targetPackageNameArray.length > 0) {
                                        shouldShowOffer = false;
                                        for (int k = 0; k < targetPackageNameArray.length; k++) {
                                            targetPackageNameArray[k] = targetPackageNameArray[k].trim();

                                            h.a(context, "IgawAdSpotJSONConverter", "TargetPackageName : " + targetPackageNameArray[k], 3);

                                            try {
                                                if (targetPackageNameArray[k] != null && targetPackageNameArray[k].length() > 0) {
                                                    shouldShowOffer = isPackageInstalled(context, targetPackageNameArray[k]);
                                                    h.a(context, "IgawAdSpotJSONConverter", "isInstalledApp : " + shouldShowOffer, 3);
                                                    if (shouldShowOffer) {
                                                        break;
                                                    }
                                                }
                                            } catch (Exception e) {
                                                shouldShowOffer = false;
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }

                        try {
                            //disallow packageName
                            if (shouldShowOffer) {
                                // Detargets are checked only while the entry is still shown. Any
                                // installed name hides it; for example, with "x.y,z.w" and z.w
                                // installed, the loop sets false at z.w and stops.
                                if (json.has("DetargetPackageName") && !json.isNull("DetargetPackageName")) {
                                    String tempDetargetPackageName = json.getString("DetargetPackageName");
                                    if (tempDetargetPackageName != null && tempDetargetPackageName.length() > 0) {
                                        String[] detargetPackageNameArray = tempDetargetPackageName.split(",");
                                        if (detargetPackageNameArray != null && detargetPackageNameArray.length > 0) {
                                            for (int l = 0; l < detargetPackageNameArray.length; l++) {
                                                detargetPackageNameArray[l] = detargetPackageNameArray[l].trim();
                                                try {
                                                    if (detargetPackageNameArray[l] != null && detargetPackageNameArray[l].length() > 0) {
                                                        if (isPackageInstalled(context, detargetPackageNameArray[l])) {
                                                            shouldShowOffer = false;
                                                            break;
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    shouldShowOffer = true;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }


                        // For campaign type 10 the target and detarget results are ignored. The
                        // entry depends only on pkgName being installed. Like campaignTypeCode,
                        // pkgName is reset for each entry, so it is empty when this entry
                        // has no PackageName.
                        if (campaignTypeCode == 10) {
                            if (isPackageInstalled(context, pkgName)) {
                                // campaign type 10 is only listed when its package is installed
                                arrayList.add(obj);
                            }
                        } else {
                            // Entries of other campaign types pass only when the target and
                            // detarget checks left shouldShowOffer true. They are appended in
                            // their JSON order.
                            if (shouldShowOffer) {
                                if (false) {
                                    arrayList.add(0, obj);
                                } else {
                                    arrayList.add(obj);
                                }
                            }
                        }
                    }
                    // Assigned only after every entry has been processed. Filtered entries are
                    // absent, so the list may be empty even when Contents was not.
                    adSpot.a(arrayList);
                }
            }
        } catch (Exception e) {
            // Fields set before the failure stay on adSpot; the caller cannot tell a partial
            // result from a complete one.
            e.printStackTrace();
        }
        return adSpot;
    }

    /**
     * getApplicationInfo with flags 0 throws NameNotFoundException when no such package is
     * installed. That exception, and any other, maps to false, so callers never see an exception
     * from this lookup.
     */
    private static boolean isPackageInstalled(Context context, String pkgName) {
        try {
            context.getPackageManager().getApplicationInfo(pkgName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Takes a raw list expected to hold d objects from parseAdSpot. A null or empty list returns a
     * new empty list. Each d yields one item, in the same order.
     */
    public static List toOfferwallItems(ArrayList arrayList) {

        List rtnList = new ArrayList();

        try {

            if (arrayList != null && arrayList.size() > 0) {

                for (int i = 0; i < arrayList.size(); i++) {

                    // A fresh item per entry; the getter-to-setter pairs below copy fields across
                    // by position and do not share objects beyond what the getters return.
                    com.igaworks.adpopcorn.v2.offerwall.c.c item = new com.igaworks.adpopcorn.v2.offerwall.c.c();
                    item.a(((d) arrayList.get(i)).a());
                    item.b(((d) arrayList.get(i)).e());
                    item.h(((d) arrayList.get(i)).f());
                    // j receives the value just stored through h, so this line must stay after the
                    // h call.
                    item.j(item.h());
                    item.c(((d) arrayList.get(i)).g());
                    item.a(((d) arrayList.get(i)).j());
                    item.l(((d) arrayList.get(i)).k());
                    item.d(((d) arrayList.get(i)).l());
                    item.e(((d) arrayList.get(i)).n());
                    item.f(((d) arrayList.get(i)).p());
                    item.b(((d) arrayList.get(i)).b());
                    item.m(((d) arrayList.get(i)).c());
                    item.a(((d) arrayList.get(i)).d());
                    item.a(((d) arrayList.get(i)).q());
                    item.g(((d) arrayList.get(i)).r());
                    item.b(((d) arrayList.get(i)).h());
                    item.n(((d) arrayList.get(i)).m());
                    item.c(((d) arrayList.get(i)).i());
                    item.o(((d) arrayList.get(i)).o());
                    item.d(((d) arrayList.get(i)).x());

                    // A null from u() or s() is skipped, so the item keeps its own default for
                    // that field rather than taking null.
                    if (((d) arrayList.get(i)).u() != null)
                        item.a(((d) arrayList.get(i)).u());

                    item.a(((d) arrayList.get(i)).w());

                    if (((d) arrayList.get(i)).s() != null) {
                        item.p(((d) arrayList.get(i)).s());
                    }

                    // An element that is not a d throws ClassCastException before this add. The
                    // catch below then returns only the items built for earlier elements.
                    rtnList.add(item);
                }
                // Same list as the final return; it is returned here only to leave the try early.
                return rtnList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rtnList;
    }

}
