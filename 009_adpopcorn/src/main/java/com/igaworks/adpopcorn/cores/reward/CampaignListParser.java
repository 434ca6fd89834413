/*
 * Turns a campaign-list response body into a list of Campaign objects, keeping only campaigns
 * whose package targeting matches what is installed on the device. parseCampaigns wraps the body
 * in brackets and reads the first top-level object. It copies that object's status values into the
 * static fields here and into ServerConfig.isTestMode, then walks ScheduledCampaigns followed by
 * Campaigns and appends each kept campaign to one list, so scheduled entries come before regular
 * ones. isPackageInstalled is the single device lookup behind both the targeting filters and the
 * participation-type check. An exception anywhere in parsing makes the whole call return null
 * rather than a partial list.
 */
package com.igaworks.adpopcorn.cores.reward;

import android.content.Context;
import android.content.pm.PackageManager;

import com.igaworks.adpopcorn.cores.ServerConfig;
import com.igaworks.adpopcorn.cores.model.Campaign;
import com.igaworks.dao.IgawSignatureManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CampaignListParser {

    /**
     * Set from FilteredKey only when Result is true and the key is present; otherwise it keeps the
     * value from an earlier call, because nothing here resets it. Being static, it is shared by
     * every caller.
     */
    public static String filteredKey = "";
    /**
     * Updated under the same conditions as filteredKey, so a response without TotalPageIdx leaves
     * the previous page count in place; it starts at 0.
     */
    public static int totalPageIdx = 0;
    /**
     * Unlike the two fields above, this is copied whenever ResultCode is present, even when Result
     * is false, so it still holds the server's code after parseCampaigns returns null for a failed
     * response.
     */
    public static int resultCode = 0;

    /**
     * Returns the filtered campaign list, or null when the body is empty, Result is false or
     * missing, Campaigns is missing, JSON null or an empty array, or any exception is thrown. The
     * static fields and ServerConfig.isTestMode are written before the campaigns are read, so
     * those changes remain even when the method then returns null.
     */
    public static List parseCampaigns(Context context, String json) {
        JSONArray jsonTopArray;

        try {
            // Wrapping lets the body be read as a one-element JSONArray; an empty string becomes
            // "[]", which the next check turns into a null result before any parsing.
            json = "[" + json + "]";
            if (json.equalsIgnoreCase("[]")) {
                return null;
            }
            jsonTopArray = new JSONArray(json);

            JSONObject jsonTopObj = new JSONObject();
            JSONArray jsonSubArray;
            JSONObject jsonSubObj;

            // The loop breaks after one pass, so only the first element is used. If the array is
            // empty, for example from a body of a single space, jsonTopObj stays the empty object
            // created above, every has() check fails and the method returns null.
            for (int i = 0; i < jsonTopArray.length(); i++) {
                jsonTopObj = jsonTopArray.getJSONObject(i);
                break;
            }

            // Defaults to false, so a response without a Result key is handled as a failure and
            // returns null.
            boolean result = false;
            // These are reset at the start of each regular campaign and overwritten only when a
            // campaign supplies the key. A campaign without PackageName or PartiTypeCode therefore
            // uses the empty defaults in the code-10 check below.
            String packageName = "";
            int partiTypeCode = 0;

            // Applied before Result is checked, so even a failed response changes the test-mode
            // flag.
            if (jsonTopObj.has("IsTest")) {
                ServerConfig.isTestMode = jsonTopObj.getBoolean("IsTest");
            }

            if (jsonTopObj.has("Result")) {
                result = jsonTopObj.getBoolean("Result");
            }

            if (jsonTopObj.has("ResultCode")) {
                resultCode = jsonTopObj.getInt("ResultCode");
            }

            /*
             * 서버와 통신 정상, 결과 파싱 성공
             */
            if (result) {
                // 페이지 인덱스 체크
                if (jsonTopObj.has("TotalPageIdx")) {
                    totalPageIdx = jsonTopObj.getInt("TotalPageIdx");
                }
                if (jsonTopObj.has("FilteredKey")) {
                    filteredKey = jsonTopObj.getString("FilteredKey");
                }
                // 시그니처 리셋 여부 체크
                if (jsonTopObj.has("ResetSgn") && jsonTopObj.getBoolean("ResetSgn")) {
                    // Called before any campaign is parsed, so the reset happens even if a later
                    // campaign fails to parse and the method returns null.
                    IgawSignatureManager.resetSgn(context);
                }
                // Created by whichever section has entries first; both sections append to this
                // same list.
                List CampaignList = null;

                if (jsonTopObj.has("ScheduledCampaigns")) {
                    if (!jsonTopObj.isNull("ScheduledCampaigns")) {
                        JSONArray scheduledCampaignArray = jsonTopObj.getJSONArray("ScheduledCampaigns");
                        if (scheduledCampaignArray.length() > 0) {
                            // The array is read a second time from its string form, so
                            // jsonSubArray holds the same entries as scheduledCampaignArray.
                            jsonSubArray = new JSONArray(jsonTopObj.getString("ScheduledCampaigns"));
                            if (jsonSubArray != null) {
                                if (CampaignList == null) {
                                    CampaignList = new ArrayList();
                                }
                                for (int i = 0; i < jsonSubArray.length(); i++) {
                                    Campaign offer = new Campaign();

                                    // Each field below is copied only when its key is present and
                                    // not JSON null; absent ones keep whatever a new Campaign
                                    // starts with.
                                    jsonSubObj = jsonSubArray.getJSONObject(i);
                                    if (jsonSubObj.has("IconImgURL")) {
                                        if (!jsonSubObj.isNull("IconImgURL")) {
                                            offer.setIconImgUrl(jsonSubObj.getString("IconImgURL"));
                                        }
                                    }
                                    if (jsonSubObj.has("Key")) {
                                        if (!jsonSubObj.isNull("Key")) {
                                            offer.setKey(jsonSubObj.getString("Key"));
                                        }
                                    }
                                    if (jsonSubObj.has("PackageName")) {
                                        if (!jsonSubObj.isNull("PackageName")) {
                                            packageName = jsonSubObj.getString("PackageName");
                                            offer.setPackageName(packageName);
                                        }
                                    }

                                    if (jsonSubObj.has("PartiTypeCode")) {
                                        if (!jsonSubObj.isNull("PartiTypeCode")) {
                                            partiTypeCode = jsonSubObj.getInt("PartiTypeCode");
                                            offer.setPartiTypeCode(partiTypeCode);
                                        }
                                    }
                                    // Starts true, so a campaign with no TargetPackageName, or an
                                    // empty one, is kept. Scheduled campaigns give their target
                                    // packages as one comma-separated string. For "com.a, com.b"
                                    // the parts are trimmed to com.a and com.b, and the campaign
                                    // is kept if either is installed, since the loop stops at the
                                    // first installed package.
                                    boolean isTargetAppInstalled = true;
                                    try {
                                        if (jsonSubObj.has("TargetPackageName")) {
                                            if (!jsonSubObj.isNull("TargetPackageName")) {
                                                String targetPkg = jsonSubObj.getString("TargetPackageName");
                                                if (targetPkg != null && targetPkg.length() > 0) {
                                                    String[] targetPkgeStr = targetPkg.split(",");
                                                    if (targetPkgeStr != null && targetPkgeStr.length > 0) {
                                                        // Once a list is present, the campaign is excluded
                                                        // unless some entry is installed. Blank entries are
                                                        // skipped, so a value such as " , " leaves it
                                                        // excluded.
                                                        isTargetAppInstalled = false;
                                                        for (int j = 0; j < targetPkgeStr.length; j++) {
                                                            targetPkgeStr[j] = targetPkgeStr[j].trim();
                                                            try {
                                                                if (targetPkgeStr[j] != null && targetPkgeStr[j].length() > 0) {
                                                                    isTargetAppInstalled = isPackageInstalled(context, targetPkgeStr[j]);
                                                                    if (isTargetAppInstalled) {
                                                                        break;
                                                                    }
                                                                }
                                                            } catch (Exception e) {
                                                                // A failed check for one entry counts as not
                                                                // installed, and the loop moves on to the next
                                                                // entry.
                                                                isTargetAppInstalled = false;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } catch (Exception ex) {
                                    }

                                    try {
                                        // Exclusion runs only for campaigns that passed targeting,
                                        // and any installed detarget package drops the campaign.
                                        // For example, with target "com.a" installed and detarget
                                        // "com.c" also installed, the flag ends false.
                                        if (isTargetAppInstalled) {
                                            if (jsonSubObj.has("DetargetPackageName")) {
                                                if (!jsonSubObj.isNull("DetargetPackageName")) {
                                                    String detargetPkg = jsonSubObj.getString("DetargetPackageName");
                                                    if (detargetPkg != null && detargetPkg.length() > 0) {
                                                        String[] detargetPkgeStr = detargetPkg.split(",");
                                                        if (detargetPkgeStr != null && detargetPkgeStr.length > 0) {
                                                            for (int j = 0; j < detargetPkgeStr.length; j++) {
                                                                detargetPkgeStr[j] = detargetPkgeStr[j].trim();

                                                                try {
                                                                    if (detargetPkgeStr[j] != null && detargetPkgeStr[j].length() > 0 && isPackageInstalled(context, detargetPkgeStr[j])) {
                                                                        isTargetAppInstalled = false;
                                                                        break;
                                                                    }
                                                                } catch (Exception e) {
                                                                    // Reached only while the flag is still true, since
                                                                    // an excluding entry breaks out first. It keeps the
                                                                    // campaign for this entry, and the loop goes on to
                                                                    // the next one.
                                                                    isTargetAppInstalled = true;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } catch (Exception ex) {
                                    }
                                    if (jsonSubObj.has("Reward")) {
                                        if (!jsonSubObj.isNull("Reward")) {
                                            offer.setReward(jsonSubObj.getString("Reward"));
                                        }
                                    }
                                    if (jsonSubObj.has("Title")) {
                                        if (!jsonSubObj.isNull("Title")) {
                                            offer.setTitle(jsonSubObj.getString("Title"));
                                        }
                                    }
                                    if (jsonSubObj.has("ScheduleTime")) {
                                        if (!jsonSubObj.isNull("ScheduleTime")) {
                                            offer.setScheduleTime(jsonSubObj.getString("ScheduleTime"));
                                        }
                                    }
                                    if (jsonSubObj.has("ScheduleTypeCode")) {
                                        if (!jsonSubObj.isNull("ScheduleTypeCode")) {
                                            offer.setScheduleTypeCode(jsonSubObj.getInt("ScheduleTypeCode"));
                                        }
                                    }
                                    // Marks the offer as coming from the scheduled section;
                                    // regular campaigns below are marked false.
                                    offer.setScheduled(true);
                                    // Scheduled campaigns are decided by the target and detarget
                                    // result alone; the participation-type rule used for regular
                                    // campaigns is not applied here.
                                    if (isTargetAppInstalled) {
                                        CampaignList.add(offer);
                                    }
                                }
                            }
                        }
                    }
                }

                // Regular campaigns are required. If this key is missing, JSON null or an empty
                // array, the method returns null and any scheduled campaigns collected above are
                // discarded.
                if (jsonTopObj.has("Campaigns")) {
                    if (!jsonTopObj.isNull("Campaigns")) {
                        JSONArray campaignArray = jsonTopObj.getJSONArray("Campaigns");
                        if (campaignArray.length() > 0) {
                            jsonSubArray = new JSONArray(jsonTopObj.getString("Campaigns"));
                            if (jsonSubArray != null) {
                                if (CampaignList == null) {
                                    CampaignList = new ArrayList();
                                }
                                for (int i = 0; i < jsonSubArray.length(); i++) {
                                    Campaign offer = new Campaign();

                                    jsonSubObj = jsonSubArray.getJSONObject(i);
                                    packageName = "";
                                    partiTypeCode = 0;
                                    if (jsonSubObj.has("Auth")) {
                                        if (!jsonSubObj.isNull("Auth")) {
                                            offer.setAuth(jsonSubObj.getString("Auth"));
                                        }
                                    }
                                    if (jsonSubObj.has("Desc")) {
                                        if (!jsonSubObj.isNull("Desc")) {
                                            offer.setDesc(jsonSubObj.getString("Desc"));
                                        }
                                    }
                                    if (jsonSubObj.has("IconImgURL")) {
                                        if (!jsonSubObj.isNull("IconImgURL")) {
                                            offer.setIconImgUrl(jsonSubObj.getString("IconImgURL"));
                                        }
                                    }
                                    if (jsonSubObj.has("IsChoiceOffer")) {
                                        if (!jsonSubObj.isNull("IsChoiceOffer")) {
                                            offer.setChoiceOffer(jsonSubObj.getBoolean("IsChoiceOffer"));
                                        }
                                    }
                                    if (jsonSubObj.has("Key")) {
                                        if (!jsonSubObj.isNull("Key")) {
                                            offer.setKey(jsonSubObj.getString("Key"));
                                        }
                                    }
                                    if (jsonSubObj.has("PackageName")) {
                                        if (!jsonSubObj.isNull("PackageName")) {
                                            packageName = jsonSubObj.getString("PackageName");
                                            offer.setPackageName(packageName);
                                        }
                                    }

                                    if (jsonSubObj.has("PartiTypeCode")) {
                                        if (!jsonSubObj.isNull("PartiTypeCode")) {
                                            partiTypeCode = jsonSubObj.getInt("PartiTypeCode");
                                            offer.setPartiTypeCode(partiTypeCode);
                                        }
                                    }
                                    if (jsonSubObj.has("BadgeTypeCode")) {
                                        if (!jsonSubObj.isNull("BadgeTypeCode")) {
                                            offer.setBadgeTypeCode(jsonSubObj.getInt("BadgeTypeCode"));
                                        }
                                    }
                                    if (jsonSubObj.has("IsOverseaOffer")) {
                                        if (!jsonSubObj.isNull("IsOverseaOffer")) {
                                            offer.setOverseaOffer(jsonSubObj.getBoolean("IsOverseaOffer"));
                                        }
                                    }
                                    // Starts true as in the scheduled loop, but here
                                    // TargetPackageName is itself a JSON array string such as
                                    // ["com.a","com.b"]. If it does not parse as an array, the
                                    // exception is swallowed below before the flag is cleared, so
                                    // the campaign counts as targeted and is kept.
                                    boolean isTargetAppInstalled = true;
                                    try {
                                        if (jsonSubObj.has("TargetPackageName")) {
                                            if (!jsonSubObj.isNull("TargetPackageName")) {
                                                String targetPkg = jsonSubObj.getString("TargetPackageName");
                                                if (targetPkg != null && targetPkg.length() > 0) {
                                                    JSONArray targetPkgeStrJArr = new JSONArray(targetPkg);
                                                    String[] targetPkgeStr = new String[targetPkgeStrJArr.length()];
                                                    for (int j = 0; j < targetPkgeStrJArr.length(); j++) {
                                                        targetPkgeStr[j] = targetPkgeStrJArr.getString(j);
                                                    }
                                                    if (targetPkgeStr != null && targetPkgeStr.length > 0) {
                                                        // From here the campaign counts as not targeted
                                                        // until an installed entry is found. An empty array
                                                        // such as [] skips this block, and the flag stays
                                                        // true.
                                                        isTargetAppInstalled = false;
                                                        for (int j = 0; j < targetPkgeStr.length; j++) {
                                                            targetPkgeStr[j] = targetPkgeStr[j].trim();
                                                            try {
                                                                if (targetPkgeStr[j] != null && targetPkgeStr[j].length() > 0) {
                                                                    isTargetAppInstalled = isPackageInstalled(context, targetPkgeStr[j]);
                                                                    if (isTargetAppInstalled) {
                                                                        break;
                                                                    }
                                                                }
                                                            } catch (Exception e) {
                                                                isTargetAppInstalled = false;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } catch (Exception ex) {
                                    }

                                    // Same exclusion rule as for scheduled campaigns, but the
                                    // detarget list is also given as a JSON array string; a value
                                    // that does not parse leaves the flag unchanged.
                                    try {
                                        if (isTargetAppInstalled) {
                                            if (jsonSubObj.has("DetargetPackageName")) {
                                                if (!jsonSubObj.isNull("DetargetPackageName")) {
                                                    String detargetPkg = jsonSubObj.getString("DetargetPackageName");
                                                    if (detargetPkg != null && detargetPkg.length() > 0) {
                                                        JSONArray detargetPkgeStrJArr = new JSONArray(detargetPkg);
                                                        String[] detargetPkgeStr = new String[detargetPkgeStrJArr.length()];
                                                        for (int j = 0; j < detargetPkgeStrJArr.length(); j++) {
                                                            detargetPkgeStr[j] = detargetPkgeStrJArr.getString(j);
                                                        }
                                                        if (detargetPkgeStr != null && detargetPkgeStr.length > 0) {
                                                            for (int j = 0; j < detargetPkgeStr.length; j++) {
                                                                detargetPkgeStr[j] = detargetPkgeStr[j].trim();

                                                                try {
                                                                    if (detargetPkgeStr[j] != null && detargetPkgeStr[j].length() > 0 && isPackageInstalled(context, detargetPkgeStr[j])) {
                                                                        isTargetAppInstalled = false;
                                                                        break;
                                                                    }
                                                                } catch (Exception e) {
                                                                    isTargetAppInstalled = true;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } catch (Exception ex) {
                                    }
                                    if (jsonSubObj.has("Reward")) {
                                        if (!jsonSubObj.isNull("Reward")) {
                                            offer.setReward(jsonSubObj.getString("Reward"));
                                        }
                                    }
                                    if (jsonSubObj.has("Title")) {
                                        if (!jsonSubObj.isNull("Title")) {
                                            offer.setTitle(jsonSubObj.getString("Title"));
                                        }
                                    }
                                    if (jsonSubObj.has("IsSpecialOffer")) {
                                        if (!jsonSubObj.isNull("IsSpecialOffer")) {
                                            offer.setSpecialOffer(jsonSubObj.getBoolean("IsSpecialOffer"));
                                        }
                                    }
                                    if (jsonSubObj.has("SpecialOfferImgURL")) {
                                        if (!jsonSubObj.isNull("SpecialOfferImgURL")) {
                                            offer.setSpecialOfferImgUrl(jsonSubObj.getString("SpecialOfferImgURL"));
                                        }
                                    }
                                    if (jsonSubObj.has("RewardCondition")) {
                                        if (!jsonSubObj.isNull("RewardCondition")) {
                                            offer.setRewardCondition(jsonSubObj.getString("RewardCondition"));
                                        }
                                    }
                                    if (jsonSubObj.has("UseRedirectURL")) {
                                        if (!jsonSubObj.isNull("UseRedirectURL")) {
                                            offer.setUseRedirectUrl(jsonSubObj.getBoolean("UseRedirectURL"));
                                        }
                                    }
                                    if (jsonSubObj.has("RedirectURL")) {
                                        if (!jsonSubObj.isNull("RedirectURL")) {
                                            offer.setRedirectUrl(jsonSubObj.getString("RedirectURL"));
                                        }
                                    }
                                    // Marks the offer as a regular campaign rather than a
                                    // scheduled one.
                                    offer.setScheduled(false);
                                    // For this type the target and detarget results are ignored
                                    // and only the campaign's own PackageName decides. With
                                    // PackageName com.x and PartiTypeCode 10, the campaign is kept
                                    // exactly when com.x is installed, even if its detarget list
                                    // names an installed app.
                                    if (partiTypeCode == 10) {
                                        // 참여 타입 코드 10: 패키지가 설치된 경우에만 추가
                                        if (isPackageInstalled(context, packageName)) {
                                            CampaignList.add(offer);
                                        }
                                    } else {
                                        // Every other type is kept only when it passed both the
                                        // target and the detarget checks.
                                        if (isTargetAppInstalled) {
                                            CampaignList.add(offer);
                                        }
                                    }
                                }
                            }
                        } else {
                            return null;
                        }
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }

                // Holds scheduled campaigns first and then regular ones, each in server order; it
                // is empty when every campaign was filtered out.
                return CampaignList;
            }
            // Reached when Result is false or absent; resultCode and ServerConfig.isTestMode may
            // already have been updated.
            return null;
        } catch (JSONException e) {
            // A JSON error in any single campaign, such as a non-integer PartiTypeCode, aborts the
            // whole list rather than skipping that entry.
            e.printStackTrace();
            return null;
        } catch (Exception ex) {
            // Any other runtime failure is also turned into null, without logging.
            return null;
        }
    }

    /**
     * Reports whether the PackageManager knows an application with this package name.
     * getApplicationInfo throws when it does not, and any exception from the lookup is mapped to
     * false, so callers get a plain boolean.
     */
    private static boolean isPackageInstalled(Context context, String pkgName) {
        try {
            PackageManager packageMgr = context.getPackageManager();
            // Flags 0 asks for no extra metadata; only whether the call throws matters here.
            packageMgr.getApplicationInfo(pkgName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
