/*
 * Runs a fallback chain over a spot's schedule of video networks. loadVideoAd first drops schedule
 * entries whose adapter class cannot be loaded, then builds the adapter for the entry at index
 * from that entry's JSON integration key and resumes it. Adapters report back through
 * VideoAdapterEventCallback, which this class implements: videoAdReady forwards success to the
 * listener, and getNextMediationVideoAd advances index to the next entry. Once the schedule is
 * exhausted, getNextMediationVideoAd resets index and reports failure. The static resumeStatus is
 * shared by every instance and gates both callbacks, and the context must be an Activity.
 */
package com.igaworks.adpopcorn.v2.video;

import android.app.Activity;
import android.content.Context;

import com.igaworks.adpopcorn.v2.common.APLogger;
import com.igaworks.adpopcorn.v2.model.AdSpotModel;
import com.igaworks.adpopcorn.v2.model.VideoScheduleModel;
import com.igaworks.adpopcorn.v2.video.adapter.AdColonyAdapter;
import com.igaworks.adpopcorn.v2.video.adapter.AdpopcornAdapter;
import com.igaworks.adpopcorn.v2.video.adapter.UnityAdsAdapter;
import com.igaworks.adpopcorn.v2.video.adapter.VungleAdapter;

import java.util.ArrayList;

import org.json.JSONObject;

public class VideoAdSpot implements VideoAdapterEventCallback {

    /**
     * Compared case-insensitively against each entry's network name everywhere except
     * getNetworkClassName, which needs an exact match.
     */
    public class MEDIATION_NAME {

        public static final String ADPOPCORN = "adPOPcorn";
        public static final String ADCOLONY = "AdColony";
        public static final String UNITYADS = "UnityAds";
        public static final String VUNGLE = "Vungle";
    }

    /**
     * Field names looked up in each schedule entry's integration key JSON.
     */
    public class INTEGRATION_KEY {
        public static final String APP_ID = "AppID";
        public static final String GAME_ID = "GameID";
        public static final String ZONE_ID = "ZoneID";
        public static final String REWARD_ZONE_ID = "RewardZoneID";
        public static final String NON_REWARD_ZONE_ID = "NonRewardZoneID";

    }

    private final String TAG = "VideoAdSpot";

    /**
     * Cast to Activity whenever an adapter is built, so a non-Activity context makes every load
     * fail.
     */
    private Context context;
    private VideoAdapter videoAdapter;
    private VideoAdapterEventCallback callback;
    private AdSpotModel adSpotModel;
    private VideoAdListener igawVideoAdListener;
    private ArrayList<VideoScheduleModel> mediationScheduleList;
    /**
     * Position in mediationScheduleList of the network currently loaded; reset to 0 only when the
     * chain is exhausted, on error, or in destroy.
     */
    private int index = 0;
    /**
     * Static, so one value governs the callbacks of every VideoAdSpot; while false, adapter events
     * are logged and ignored.
     */
    public static boolean resumeStatus;

    public VideoAdSpot(Context context, AdSpotModel adSpotModel, VideoAdListener igawVideoAdListener) {
        this.context = context;
        this.adSpotModel = adSpotModel;
        this.igawVideoAdListener = igawVideoAdListener;
        this.index = 0;
        this.callback = this;

        if (mediationScheduleList != null) {
            mediationScheduleList.clear();
        }

        if (adSpotModel != null) {
            this.mediationScheduleList = adSpotModel.getVideoScheduleList();
        }
        // Each new spot turns adapter events back on for all spots.
        resumeStatus = true;
    }

    /**
     * Any exception here, including a context that is not an Activity, is reported to the
     * listener as a load failure.
     */
    public void loadVideoAd() {

        try {

            // The previous adapter is paused and destroyed before any new one is built.
            if (videoAdapter != null) {
                videoAdapter.pause();
                videoAdapter.destroy();
            }

            // Filtering happens before the emptiness check, so a schedule whose every network
            // class is missing reports a load failure.
            checkValidMediationSchedule();

            if (mediationScheduleList != null && mediationScheduleList.size() > 0) {
                // Loading starts from the current index, not from 0, so after
                // getNextMediationVideoAd has moved to a later network, a reload begins with that
                // network.
                String mediationName = mediationScheduleList.get(index).getNetworkName();
                String integrationKey = mediationScheduleList.get(index).getIntegrationKey();
                String mediationAppID = "";
                String mediationZoneID = "";
                String mediationNonZoneID = "";

                // UnityAds reads its app ID from GameID and every other network from AppID; e.g.
                // {"GameID":"g1","ZoneID":"z1"} for UnityAds gives app ID "g1" and zone ID "z1".
                if (mediationName.equalsIgnoreCase(MEDIATION_NAME.UNITYADS)) {
                    mediationAppID = getIntegrationKeyID(integrationKey, INTEGRATION_KEY.GAME_ID);
                } else {
                    mediationAppID = getIntegrationKeyID(integrationKey, INTEGRATION_KEY.APP_ID);
                }

                // Only AdColony gets a non-reward zone; for the others mediationNonZoneID stays
                // "".
                if (mediationName.equalsIgnoreCase(MEDIATION_NAME.ADCOLONY)) {
                    mediationZoneID = getIntegrationKeyID(integrationKey, INTEGRATION_KEY.REWARD_ZONE_ID);
                    mediationNonZoneID = getIntegrationKeyID(integrationKey, INTEGRATION_KEY.NON_REWARD_ZONE_ID);
                } else {
                    mediationZoneID = getIntegrationKeyID(integrationKey, INTEGRATION_KEY.ZONE_ID);
                }

                if (index < mediationScheduleList.size()) {
                    videoAdapter = getVideoAdapter(mediationName, (Activity) context, callback, mediationAppID, mediationZoneID, mediationNonZoneID);
                    videoAdapter.resume();

                    // adPOPcorn reports success as soon as its adapter is resumed, while other
                    // networks report through videoAdReady.
                    if (mediationName.equalsIgnoreCase(MEDIATION_NAME.ADPOPCORN) && igawVideoAdListener != null) {
                        igawVideoAdListener.OnVideoAdLoadSuccess();
                    }
                }

            } else {
                if (igawVideoAdListener != null) {
                    igawVideoAdListener.OnVideoAdLoadFailed();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (igawVideoAdListener != null) {
                igawVideoAdListener.OnVideoAdLoadFailed();
            }
        }
    }

    /**
     * Does nothing until a load has created an adapter.
     */
    public void showVideoAd() {
        if (videoAdapter != null) {
            videoAdapter.showAd(adSpotModel);
        }
    }

    @Override
    public void videoAdReady() {

        try {
            if (resumeStatus == false) {
                APLogger.Logging(context, TAG, "videoAdReady resumeStatus : " + resumeStatus, APLogger.LOG_D);
                return;
            }
        } catch (Exception e) {}

        if (igawVideoAdListener != null) {
            igawVideoAdListener.OnVideoAdLoadSuccess();
        }
    }

    @Override
    public void getNextMediationVideoAd() {

        try {
            if (resumeStatus == false) {
                APLogger.Logging(context, TAG, "getNextMediationVideoAd resumeStatus : " + resumeStatus, APLogger.LOG_D);
                return;
            }
        } catch (Exception e) {}

        // Advanced before the bounds check; e.g. with 3 entries and index 2, index becomes 3,
        // fails the check, is reset to 0, and the listener gets a load failure.
        index++;

        try {

            if (index < mediationScheduleList.size()) {
                if (videoAdapter != null) {
                    videoAdapter.destroy();
                }

                String mediationName = mediationScheduleList.get(index).getNetworkName();
                String integrationKey = mediationScheduleList.get(index).getIntegrationKey();
                String mediationAppID = "";
                String mediationZoneID = "";
                String mediationNonZoneID = "";

                if (mediationName.equalsIgnoreCase(MEDIATION_NAME.UNITYADS)) {
                    mediationAppID = getIntegrationKeyID(integrationKey, INTEGRATION_KEY.GAME_ID);
                } else {
                    mediationAppID = getIntegrationKeyID(integrationKey, INTEGRATION_KEY.APP_ID);
                }

                if (mediationName.equalsIgnoreCase(MEDIATION_NAME.ADCOLONY)) {
                    mediationZoneID = getIntegrationKeyID(integrationKey, INTEGRATION_KEY.REWARD_ZONE_ID);
                    mediationNonZoneID = getIntegrationKeyID(integrationKey, INTEGRATION_KEY.NON_REWARD_ZONE_ID);
                } else {
                    mediationZoneID = getIntegrationKeyID(integrationKey, INTEGRATION_KEY.ZONE_ID);
                }

                videoAdapter = getVideoAdapter(mediationName, (Activity) context, callback, mediationAppID, mediationZoneID, mediationNonZoneID);
                videoAdapter.resume();

                if (mediationName.equalsIgnoreCase(MEDIATION_NAME.ADPOPCORN) && igawVideoAdListener != null) {
                    igawVideoAdListener.OnVideoAdLoadSuccess();
                }

            } else {
                index = 0;
                if (igawVideoAdListener != null) {
                    igawVideoAdListener.OnVideoAdLoadFailed();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            index = 0;
            if (igawVideoAdListener != null) {
                igawVideoAdListener.OnVideoAdLoadFailed();
            }
        }

    }

    /**
     * Clears the listener and the schedule, so a later loadVideoAd finds nothing to load and has
     * no one to notify.
     */
    public void destroy() {

        try {
            if (videoAdapter != null) {
                videoAdapter.destroy();
            }

            adSpotModel = null;
            igawVideoAdListener = null;
            index = 0;
            callback = null;

            if (mediationScheduleList != null) {
                mediationScheduleList.clear();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Uses each adapter's static factory; only AdColony receives the non-reward zone and the
     * spot's ad type. Returns null for a name that matches none of the networks.
     */
    private VideoAdapter getVideoAdapter(String mediationName, Activity activity, VideoAdapterEventCallback callback, String mediationAppID, String mediationZoneID, String mediationNonZoneID) {

        if (mediationName.equalsIgnoreCase(MEDIATION_NAME.ADPOPCORN)) {
            return AdpopcornAdapter.getAdpopcornInstance(activity, callback);
        } else if (mediationName.equalsIgnoreCase(MEDIATION_NAME.ADCOLONY)) {
            return AdColonyAdapter.getAdColonyInstance(activity, callback, mediationAppID, mediationZoneID, mediationNonZoneID, adSpotModel.getAdType());
        } else if (mediationName.equalsIgnoreCase(MEDIATION_NAME.UNITYADS)) {
            return UnityAdsAdapter.getUnityAdsInstance(activity, callback, mediationAppID, mediationZoneID);
        } else if (mediationName.equalsIgnoreCase(MEDIATION_NAME.VUNGLE)) {
            return VungleAdapter.getVungleInstance(activity, callback, mediationAppID, mediationZoneID);
        }

        return null;
    }

    // Drops scheduled networks whose adapter class is not available at runtime
    private void checkValidMediationSchedule() {

        if (mediationScheduleList != null) {

            for (int i = mediationScheduleList.size() - 1; i >= 0; i--) {

                try {
                    if (isAdpopcornNetwork(mediationScheduleList.get(i).getNetworkName()) == false) {
                        Class.forName(getNetworkClassName(mediationScheduleList.get(i).getNetworkName()));
                    }

                } catch (Exception e) {
                    mediationScheduleList.remove(i);
                } catch (NoClassDefFoundError e) {
                    mediationScheduleList.remove(i);
                }
            }

        }
    }

    private boolean isAdpopcornNetwork(String networkName) {
        boolean isAdpopcornNetwork = false;

        if (networkName.equalsIgnoreCase(MEDIATION_NAME.ADPOPCORN))
            isAdpopcornNetwork = true;

        return isAdpopcornNetwork;
    }

    /**
     * Fully qualified names passed to Class.forName; they must stay in step with the adapter
     * classes' package and names.
     */
    public static final String UNITYADS_CLASS_PATH = "com.igaworks.adpopcorn.v2.video.adapter.UnityAdsAdapter";
    public static final String ADCOLONY_CLASS_PATH = "com.igaworks.adpopcorn.v2.video.adapter.AdColonyAdapter";
    public static final String VUNGLE_CLASS_PATH = "com.igaworks.adpopcorn.v2.video.adapter.VungleAdapter";

    private String getNetworkClassName(String networkName) {

        if (networkName.equals(MEDIATION_NAME.ADCOLONY)) {
            return ADCOLONY_CLASS_PATH;
        } else if (networkName.equals(MEDIATION_NAME.UNITYADS)) {
            return UNITYADS_CLASS_PATH;
        } else if (networkName.equals(MEDIATION_NAME.VUNGLE)) {
            return VUNGLE_CLASS_PATH;
        }

        return "";
    }

    /**
     * Returns "" when the input is null, is not valid JSON, or lacks the key or holds null for it;
     * e.g. key ZoneID in {"AppID":"a1"} gives "".
     */
    private String getIntegrationKeyID(String integrationKeyJsonStr, String key) {
        String integrationKey = "";

        try {
            if (integrationKeyJsonStr == null) {
                return "";
            }

            JSONObject jsonObject = new JSONObject(integrationKeyJsonStr);
            if (jsonObject.has(key) && !jsonObject.isNull(key)) {
                integrationKey = jsonObject.getString(key);
            }
        } catch (Exception ignore) {}

        return integrationKey;
    }
}
