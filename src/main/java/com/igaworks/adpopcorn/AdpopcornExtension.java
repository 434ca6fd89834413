/*
 * Static entry points let a host app configure and open reward offerwalls without touching the SDK
 * internals. Most methods get the AdpopcornManager singleton for the given context, forward one
 * call to it, and catch every exception so the caller never sees a failure. The offerwall openers
 * follow a fixed order: check the disabled flag, register a style map with ApStyleManager, build
 * an APOfferwallTabInfo from AppConfig titles and the static ApRewardStyle.startTabIndex, prepare
 * client rewards, record an open action, then start an offerwall activity with intent extras. The
 * style maps and tab settings live in shared static holders, so each open call overwrites what the
 * last one set.
 */
package com.igaworks.adpopcorn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;

import com.igaworks.adpopcorn.activity.ApOfferWallActivity_NT;
import com.igaworks.adpopcorn.interfaces.IAPBridgeRewardInfoCallbackListener;
import com.igaworks.adpopcorn.interfaces.IAPClientRewardCallbackListener;
import com.igaworks.adpopcorn.interfaces.IAPRewardInfoCallbackListener;
import com.igaworks.adpopcorn.interfaces.IAdPopcornParticipateEventListener;
import com.igaworks.adpopcorn.interfaces.IOnestoreEventListener;
import com.igaworks.adpopcorn.renewal.ApRewardOfferWallActivity;
import com.igaworks.adpopcorn.renewal.ApRewardStyle;
import com.igaworks.adpopcorn.renewal.layout.ApRewardOfferWallLayout;
import com.igaworks.adpopcorn.renewal.layout.web.ApRewardWebOfferWallLayout;
import com.igaworks.adpopcorn.style.APOfferwallTabInfo;
import com.igaworks.adpopcorn.style.APSize;
import com.igaworks.adpopcorn.style.ApStyleManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds no instance state; every member is static, and the only fields are the mode constants
 * passed to openCustomMediaOfferwall.
 */
public class AdpopcornExtension {

    // Custom media numbers
    private static final int CUSTOM_MODE_LOTTE_MEMBERS = 3;
    /**
     * Mode 2 picks the branch that builds its own large style map and opens ApOfferWallActivity_NT
     * with two tabs; mode 3, used by openLotteMembersOfferWall, picks the three-tab branch.
     */
    private static final int CUSTOM_MODE_BERRY_POPCORN = 2;
    /**
     * Modes 4 and 5 share one branch, which sets no style map of its own and opens
     * ApRewardOfferWallActivity. The mode number goes into the intent so the activity can tell the
     * two apart.
     */
    private static final int CUSTOM_MODE_BERRY_POPCORN_ALT = 4;
    private static final int CUSTOM_MODE_BERRY_POPCORN_ALT_5 = 5;

    /**
     * Registers the bundled font as the offerwall text font, then gives the layout a three-tab
     * setup. Titles and tab types are passed in matching slot order: the first three slots hold
     * AppConfig titles, and the two empty title slots get type -1. If the font asset can't be
     * loaded, createFromAsset throws before setTabOfferwallInfo, so the layout keeps whatever tab
     * setup it already had.
     */
    public static void setDefaultViewTypeTabLayout(final Context context, ApRewardOfferWallLayout apOfferWallLayout) {
        try {
            HashMap<String, Object> identifierMap = new HashMap<>();
            identifierMap.put("OFFERWALL_TEXTVIEW_FONT", Typeface.createFromAsset(context.getAssets(), "font/pretendardstd_regular.ttf"));
            ApStyleManager.setCustomOfferwallStyle(identifierMap);

            AppConfig style = AppConfig.getInstance();
            APOfferwallTabInfo tabInfo = new APOfferwallTabInfo();
            tabInfo.setTabCount(3);
            // The start tab comes from a static field, so a caller who wants another first tab
            // must set ApRewardStyle.startTabIndex before this call.
            tabInfo.setStartTabIndex(ApRewardStyle.startTabIndex);
            tabInfo.setTabTitle(style.firstTabTitle, style.secondTabTitle,  style.thirdTabTitle, "", "");
            tabInfo.setTabType(0, 8, 9, -1, -1);
            apOfferWallLayout.setTabOfferwallInfo(tabInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as setDefaultViewTypeTabLayout but with all five slots filled. It uses the same
     * title and type order as the branch for modes 4 and 5 in openCustomMediaOfferwall, so
     * embedded and launched five-tab walls show their tabs in the same order.
     */
    public static void setDefaultViewTypeCPMTabLayout(final Context context, ApRewardOfferWallLayout apOfferWallLayout) {
        try {
            HashMap<String, Object> identifierMap = new HashMap<>();
            identifierMap.put("OFFERWALL_TEXTVIEW_FONT", Typeface.createFromAsset(context.getAssets(), "font/pretendardstd_regular.ttf"));
            ApStyleManager.setCustomOfferwallStyle(identifierMap);

            AppConfig style = AppConfig.getInstance();
            APOfferwallTabInfo tabInfo = new APOfferwallTabInfo();
            tabInfo.setTabCount(5);
            tabInfo.setStartTabIndex(ApRewardStyle.startTabIndex);
            tabInfo.setTabTitle(style.firstTabTitle, style.cpmTabTitle, style.secondTabTitle, style.lotteTabTitle, style.thirdTabTitle);
            tabInfo.setTabType(0, 10, 8, 11, 9);
            apOfferWallLayout.setTabOfferwallInfo(tabInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepares a layout that the host has placed in its own view hierarchy. A null layout is
     * allowed: only the log line and the manager lookup run.
     */
    public static void setCustomOfferwallLayout(final Context context, ApRewardOfferWallLayout apOfferWallLayout, boolean isTpmn) {
        try {
            ApLogger.logLong(context, "AP_OFFER", "setCustomOfferwallLayout true", 0);
            // The return value is unused; the call is there so the singleton is obtained with this
            // context before the layout starts initializing.
            AdpopcornManager.getInstance(context);
            if(apOfferWallLayout != null) {
                // Custom view mode is switched on before initOfferwallLayout runs, so
                // initialization sees the flag already set.
                apOfferWallLayout.setCustomViewMode(true);
                apOfferWallLayout.initOfferwallLayout(isTpmn, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Web version of setCustomOfferwallLayout. It takes an Activity, because the activity is
     * handed to the layout, while the first argument of setOfferwallActivity is null.
     */
    public static void setCustomWebOfferwallLayout(final Activity context, ApRewardWebOfferWallLayout apRewardWebOfferWallLayout) {
        try {
            ApLogger.logLong(context, "AP_OFFER","setCustomOfferwallLayout", 0);
            AdpopcornManager.getInstance(context);

            if(apRewardWebOfferWallLayout != null) {
                apRewardWebOfferWallLayout.setOfferwallActivity(null, context);
                apRewardWebOfferWallLayout.initOfferwallLayout(1, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records an open_offerwall action labeled view_type_offerwall. The launching methods record
     * the same action name with their own labels, and the branch for modes 4 and 5 records none.
     */
    public static void setOfferwallImpressions(Context context) {
        try {
            ApLogger.logLong(context, "AP_OFFER","Called ViewType Offerwall Impression", 0);
            AdpopcornManager manager = AdpopcornManager.getInstance(context);
            manager.collectAction("open_offerwall", "view_type_offerwall");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the full-screen offerwall with a fixed visual theme, an optional campaign filter list
     * and the caller's app and hash keys. If the manager's config is disabled it returns silently,
     * before any style is applied or listener is registered.
     */
    public static void openOnestoreOfferWall(Context context, ArrayList<String> filterList, String appKey, String hashKey, boolean useCommonPoint, IOnestoreEventListener listener) {
        try {
            AdpopcornManager apManager = AdpopcornManager.getInstance(context);
            if(apManager.getConfig().isDisabled()) {
                return;
            }

            HashMap<String, Object> style = new HashMap<>();
            // The literal 1 is not one of the class constants; the custom media branches pass
            // their own constant under this key.
            style.put("OFFERWALL_CUSTOM_MEDIA_MODE", 1);

            style.put("OFFERWALL_TITLE_TEXT", "포인트 무료 충전소");
            // Color.parseColor turns "#RRGGBB" into an opaque ARGB int; the eight-digit
            // "#AARRGGBB" form used further down puts the alpha byte first.
            style.put("OFFERWALL_BG_COLOR", Color.parseColor("#ffffff"));
            style.put("OFFERWALL_NAVIGATION_TOP_BAR_MODE", Boolean.TRUE);
            style.put("TOP_BAR_HEIGHT", 70);
            style.put("TOP_BAR_BG_COLOR", Color.parseColor("#ffffff"));
            style.put("TOP_BAR_TEXT_COLOR", Color.parseColor("#000000"));
            style.put("TOP_BAR_TEXT_SIZE_DP", 17);
            style.put("TOP_BAR_BACK_BTN_L_PADDING", 20);
            style.put("TOP_BAR_BACK_BTN_R_PADDING", 8);


            style.put("OFFERWALL_TAB_BAR_HEIGHT", 40);
            style.put("OFFERWALL_NAVIGATION_TOP_BAR_FAQ_BTN_ENABLE", Boolean.TRUE);
            style.put("OFFERWALL_NAVIGATION_TOP_BAR_FAQ_BTN_TEXT_SIZE_DP", 15);
            style.put("OFFERWALL_NAVIGATION_TOP_BAR_FAQ_BTN_TEXT_COLOR", Color.parseColor("#4b469c"));
            style.put("OFFERWALL_REWARD_SUMMARY_BAR_HEIGHT", 48);
            style.put("FEED_OFFERWALL_TOTAL_REWARD_PRE_TEXT_COLOR", Color.parseColor("#ffffff"));
            style.put("FEED_OFFERWALL_TOTAL_REWARD_TEXT_COLOR", Color.parseColor("#ff3543"));

            style.put("TOP_BAR_BACK_BTN_RESOURCE_ID", R.drawable.onestore_gnb_gnb_back);
            style.put("TOP_BAR_BACK_BTN_RESOURCE_SIZE", new APSize(30,30));
            style.put("OFFERWALL_TAB_SELECT_TEXT_COLOR", Color.parseColor("#0f0c3f"));


            style.put("DISABLE_BOTTOM_BAR_ICON", Boolean.TRUE);
            style.put("BOTTOM_BAR_TEXT_SIZE_DP", 13);
            style.put("BOTTOM_BAR_TEXT_BOLD", Boolean.FALSE);
            style.put("BOTTOM_BAR_HEIGHT", 40);
            // Alpha 0x4D is 77 of 255, so the divider is white at about 30% opacity.
            style.put("BOTTOM_BAR_TEXT_DIVIDER_COLOR", Color.parseColor("#4Dffffff"));
            style.put("BOTTOM_BAR_LINK_TEXT", "by ONE store");

            style.put("FEED_DETAIL_DIALOG_REWARD_INFO_TEXT_COLOR",Color.parseColor("#4b469c"));
            style.put("FEED_DETAIL_DIALOG_BTN_COLOR", Color.parseColor("#272558"));
            
            style.put("SPLASH_DIALOG_TOTAL_REWARD_PRE_TEXT_COLOR", Color.parseColor("#ffffff"));
            style.put("SPLASH_DIALOG_TOTAL_REWARD_TEXT_COLOR", Color.parseColor("#ff3543"));


            style.put("REWARD_HISTORY_BTN_TEXT_SIZE_DP", 15);
            style.put("REWARD_HISTORY_BTN_TEXT_COLOR", Color.parseColor("#4b469c"));


            style.put("CS_DIALOG_LR_PADDING", 20);
            style.put("CS_DIALOG_TOP_PADDING", 0);

            style.put("CS_DIALOG_FAQ_LAYOUT_BG_COLOR", Color.parseColor("#f7f7f8"));
            style.put("CS_DIALOG_FAQ_LAYOUT_STROKE_COLOR", Color.parseColor("#f7f7f8"));
            style.put("CS_DIALOG_FAQ_LAYOUT_STROKE_DP", 0);

            style.put("COMMON_DIALOG_POSITIVE_BTN_BG_COLOR", Color.parseColor("#272558"));
            style.put("COMMON_DIALOG_NEGATIVE_BTN_BG_COLOR", Color.parseColor("#ffffff"));
            style.put("COMMON_DIALOG_BTN_CORNER_ROUND_DP", 22);
            style.put("COMMON_DIALOG_BTN_STROKE_DP", 1);
            style.put("COMMON_DIALOG_NEGATIVE_BTN_LINE_COLOR", Color.parseColor("#acaac4"));


            // Alpha 0x7f is 127 of 255, so this button text is roughly half transparent.
            style.put("MATERIAL_STYLE_DIALOG_BTN_TEXT_COLOR", Color.parseColor("#7f4b469c"));
            style.put("PRIVACY_POLICE_DIALOG_CHECKBOX_SIZE", new APSize(30,30));

            style.put("CS_DIALOG_MESSAGE_LAYOUT_STROKE_DP", 1);
            style.put("CS_DIALOG_MESSAGE_LAYOUT_STROKE_COLOR", Color.parseColor("#e1e1e1"));
            style.put("CS_DIALOG_MESSAGE_LAYOUT_BG_COLOR", Color.parseColor("#ffffff"));


            style.put("CS_DIALOG_ALL_LAYOUT_CORNER_ROUND_DP",15);

            style.put("REWARD_HISTORY_DIALOG_LR_PADDING", 20);
            style.put("REWARD_HISTORY_DIALOG_TOP_PADDING", 10);
            style.put("REWARD_HISTORY_DIALOG_TABLE_HEAD_BG_COLOR", Color.parseColor("#ffffff"));
            style.put("REWARD_HISTORY_DIALOG_TABLE_HEAD_TEXT_SIZE_DP", 12);
            style.put("REWARD_HISTORY_DIALOG_TABLE_HEAD_TEXT_COLOR", Color.parseColor("#000000"));
            style.put("REWARD_HISTORY_DIALOG_TABLE_ROW_TEXT_COLOR", Color.parseColor("#000000"));
            style.put("REWARD_HISTORY_DIALOG_TABLE_ROW_REWARD_TEXT_COLOR", Color.parseColor("#ff3543"));
            style.put("REWARD_HISTORY_DIALOG_TABLE_ROW_TEXT_SIZE_DP", 12);
            style.put("REWARD_HISTORY_DIALOG_TABLE_ROW_REWARD_TEXT_SIZE_DP", 12);

            style.put("FEED_OFFERWALL_TOTAL_REWARD_ICON_RESOURCE_SIZE", new APSize(19, 19));
            style.put("FEED_OFFERWALL_TOTAL_REWARD_ICON_RESOURCE_ID", R.drawable.onestore_ic_detail_point);
            style.put("CAMPAIGN_LIST_APP_ICON_SIZE", new APSize(56, 56));
            style.put("OFFERWALL_LIST_ITEM_HEIGHT", 91);
            style.put("OFFERWALL_LIST_ITEM_DIVIDER_HEIGHT", 1);
            style.put("CAMPAIGN_LIST_FOOTER_MARGIN_DP", 34);
            // Alpha 0xB3 is 179 of 255, giving black at about 70% opacity behind the bottom bar.
            style.put("BOTTOM_BAR_BG_COLOR", Color.parseColor("#B3000000"));

            style.put("FEED_OFFERWALL_LIST_REWARD_TEXT_COLOR", Color.parseColor("#4b469c"));

            style.put("DIALOG_BG_OPACITY", 60);




            // The boolean argument is autoboxed into the map as a Boolean, like the Boolean.TRUE
            // values above.
            style.put("USE_ONESTORE_COMMON_POINT", useCommonPoint );



            // The whole map is applied in one call, before the tab info and intent are built, so
            // the theme is in place by the time startActivity runs.
            ApStyleManager.setCustomOfferwallStyle(style);


            AppConfig offerStyle = AppConfig.getInstance();
            APOfferwallTabInfo tabInfo = new APOfferwallTabInfo();
            tabInfo.setTabCount(3);
            tabInfo.setStartTabIndex(ApRewardStyle.startTabIndex);
            tabInfo.setTabTitle(offerStyle.onestoreTabTitle, offerStyle.feedTabTitle,offerStyle.thirdTabTitle,"", "");
            // Each type lines up with the title in the same slot of setTabTitle, so reordering
            // titles means reordering these types too.
            tabInfo.setTabType(10, 8, 9, 0, -1);

            // Client reward settings are checked and the open action is recorded before launch, so
            // both happen even if the activity later fails to start.
            apManager.checkClientRewardSetting(context);
            apManager.collectAction("open_offerwall", "onestore_offerwall");
            // The listener is stored under the app key, the same key that goes into the intent
            // below.
            apManager.addOnestoreListener(appKey, listener);
            Intent intent = new Intent(context, ApOfferWallActivity_NT.class);
            intent.putExtra("offerwallType", 2);
            intent.putExtra("offerwallTabInfo", tabInfo);
            intent.putExtra("offerwallAppKey", appKey);
            intent.putExtra("offerwallHashKey", hashKey);
            // The filter list is passed as is; putStringArrayListExtra accepts a null list.
            intent.putStringArrayListExtra("offerwallFilterCampaignList", filterList);

            // Reset the stored day of the reward splash impression
            PreferenceHelper.getInstance().putInt(context, "adpopcorn_splash_reward_sp", "adpopcorn_splash_reward_imp_day", 0);
            // Orientation is only added when the context is an Activity; a non-Activity context
            // sends the intent without it.
            if(context instanceof Activity){
                intent.putExtra("offerwallOrientation", context.getResources().getConfiguration().orientation);
            }
            context.startActivity(intent);

            // overridePendingTransition(0, 0) turns off the open animation. The method exists only
            // on Activity, which is why the cast is guarded.
            if(context instanceof Activity){
                ((Activity)context).overridePendingTransition(0, 0);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shortcut for openCustomMediaOfferwall with mode 3.
     */
    public static void openLotteMembersOfferWall(Context context) {
        AdpopcornExtension.openCustomMediaOfferwall(context, CUSTOM_MODE_LOTTE_MEMBERS);
    }

    /**
     * Shortcut for openCustomMediaOfferwall with mode 2.
     */
    public static void openBerryPopcornOfferWall(Context context) {
        AdpopcornExtension.openCustomMediaOfferwall(context, CUSTOM_MODE_BERRY_POPCORN);
    }

    /**
     * Picks a fixed layout by mode number. For example, 3 runs the first branch, 2 the second, 4
     * or 5 the third. Any other number, such as 7, only registers the default font and opens
     * nothing. A disabled config returns before even the font is set.
     */
    public static void openCustomMediaOfferwall(Context context, int customMediaNo) {
        try {
            AdpopcornManager apManager = AdpopcornManager.getInstance(context);

            if(apManager.getConfig().isDisabled()) {
                return;
            }

            HashMap<String, Object> defaultTypeface = new HashMap<>();
            defaultTypeface.put("OFFERWALL_TEXTVIEW_FONT", Typeface.createFromAsset(context.getAssets(), "font/pretendardstd_regular.ttf"));
            // The default font is registered for every mode before the mode's own style map. Modes
            // 4 and 5 get no other style call.
            ApStyleManager.setCustomOfferwallStyle(defaultTypeface);

            if (customMediaNo == CUSTOM_MODE_LOTTE_MEMBERS) {
                if(apManager.getConfig().isDisabled()) {
                    return;
                }

                
                HashMap<String, Object> style = new HashMap<>();
                // The mode constant is written into the style map, so the shared style holder
                // records which custom mode is active.
                style.put("OFFERWALL_CUSTOM_MEDIA_MODE", CUSTOM_MODE_LOTTE_MEMBERS);
                style.put("OFFERWALL_TITLE_TEXT", "엔터테인 바로적립");
                style.put("OFFERWALL_BG_COLOR", Color.parseColor("#f5f5f5"));
                style.put("OFFERWALL_NAVIGATION_TOP_BAR_MODE", Boolean.TRUE);
                style.put("OFFERWALL_LR_PADDING", 16);
                style.put("OFFERWALL_TOP_PADDING", 0);
                style.put("TOP_BAR_HEIGHT", 50);
                style.put("BOTTOM_BAR_HEIGHT", 0);

                
                style.put("TOP_BAR_BG_COLOR", Color.parseColor("#ffffff"));
                style.put("TOP_BAR_TEXT_COLOR", Color.parseColor("#000000"));
                style.put("TOP_BAR_TEXT_SIZE_DP", 16);
                style.put("TOP_BAR_BACK_BTN_L_PADDING", 18);
                style.put("TOP_BAR_BACK_BTN_R_PADDING", 18);
                style.put("OFFERWALL_TAB_BAR_HEIGHT", 51);
                style.put("OFFERWALL_TAB_SELECT_TEXT_COLOR", Color.parseColor("#222222"));
                style.put("OFFERWALL_TAB_SELECT_LINE_COLOR", Color.parseColor("#222222"));

                style.put("OFFERWALL_TAB_UNSELECT_TEXT_COLOR", Color.parseColor("#999999"));
                // The 00 alpha byte makes the unselected tab line fully transparent, even though
                // it carries the same RGB as the selected line.
                style.put("OFFERWALL_TAB_UNSELECT_LINE_COLOR", Color.parseColor("#00222222"));
                style.put("FEED_OFFERWALL_BTN_COLOR", Color.parseColor("#009bfa"));
                // This key is put again lower in this map. HashMap keeps the later value, so the
                // list background ends up #ffffff, not #f5f5f5.
                style.put("CAMPAIGN_LIST_BG_COLOR", Color.parseColor("#f5f5f5"));
                
                style.put("CAMPAIGN_LIST_REWARD_VIEW_CORNER_ROUND_DP", 8);
                style.put("CAMPAIGN_LIST_REWARD_VIEW_LINE_COLOR", Color.parseColor("#009bfa"));
                style.put("CAMPAIGN_LIST_REWARD_VIEW_TEXT_COLOR", Color.parseColor("#009bfa"));

                style.put("CAMPAIGN_LIST_TITLE_TEXT_COLOR", Color.parseColor("#222222"));
                style.put("CAMPAIGN_LIST_TITLE_TEXT_SIZE_DP", 16);

                style.put("TOP_BAR_CLOSE_BTN_RESOURCE_ID", R.drawable.onestore_x_ic_detail_cancel_2);
                style.put("TOP_BAR_CLOSE_BTN_RESOURCE_SIZE", new APSize(24, 24));

                style.put("OFFERWALL_REWARD_SUMMARY_BAR_HEIGHT", 0);
                style.put("TOP_BAR_BACK_BTN_RESOURCE_ID", R.drawable.lottemem_back);
                style.put("TOP_BAR_BACK_BTN_RESOURCE_SIZE", new APSize(24, 24));

                style.put("CAMPAIGN_LIST_APP_ICON_SIZE", new APSize(96, 96));


                style.put("OFFERWALL_LIST_ITEM_HEIGHT", 128);

                style.put("CAMPAIGN_LIST_BG_COLOR", Color.parseColor("#ffffff"));

                style.put("REWARD_HISTORY_DIALOG_TABLE_ROW_REWARD_TEXT_COLOR", Color.parseColor("#009BFA"));
                style.put("CS_DIALOG_DROP_DOWN_ICON_COLOR", Color.parseColor("#009BFA"));
                style.put("COMMON_LIST_DIALOG_RADIO_DOT_COLOR", Color.parseColor("#009BFA"));
                style.put("CS_DIALOG_SEND_BTN_BG_COLOR", Color.parseColor("#009BFA"));
                style.put("DISABLE_SPECIAL_OFFER", Boolean.TRUE);


                ApStyleManager.setCustomOfferwallStyle(style);
                
                AppConfig offerStyle = AppConfig.getInstance();
                APOfferwallTabInfo tabInfo = new APOfferwallTabInfo();
                tabInfo.setTabCount(3);
                tabInfo.setStartTabIndex(ApRewardStyle.startTabIndex);
                // The first slot uses the lotteTabTitle from AppConfig, paired with type 11 in the
                // next call; the last two slots are empty with type -1.
                tabInfo.setTabTitle(offerStyle.lotteTabTitle,offerStyle.secondTabTitle,offerStyle.thirdTabTitle,"", "");
                tabInfo.setTabType(11, 8, 9, -1, -1);

                apManager.checkClientRewardSetting(context);
                apManager.collectAction("open_offerwall", "lottemem_offerwall");
                Intent intent = new Intent(context, ApOfferWallActivity_NT.class);
                // Unlike openOnestoreOfferWall, this sends offerwallType 0 and no app key, hash
                // key or filter list.
                intent.putExtra("offerwallType", 0);
                intent.putExtra("offerwallTabInfo", tabInfo);

                // Reset the stored day of the reward splash impression
                PreferenceHelper.getInstance().putInt(context, "adpopcorn_splash_reward_sp", "adpopcorn_splash_reward_imp_day", 0);
                if(context instanceof Activity) {
                    intent.putExtra("offerwallOrientation", context.getResources().getConfiguration().orientation);
                }
                context.startActivity(intent);

                if(context instanceof Activity) {
                    ((Activity)context).overridePendingTransition(0, 0);
                }


            } else if (customMediaNo == CUSTOM_MODE_BERRY_POPCORN) {
                // The disabled flag is read again here, and the whole launch sits inside this
                // check.
                if(!apManager.getConfig().isDisabled()) {

                    HashMap<String, Object> style = new HashMap<>();
                    style.put("OFFERWALL_CUSTOM_MEDIA_MODE", CUSTOM_MODE_BERRY_POPCORN);
                    style.put("SPLASH_DIALOG_TOTAL_REWARD_TEXT_COLOR", Color.parseColor("#ffffff"));
                    style.put("OFFERWALL_BG_COLOR", Color.parseColor("#fcfcfc"));
                    // Splash dialog display is forced on through the style map. Unlike the other
                    // launch paths, this branch doesn't reset the stored splash impression day.
                    style.put("ALWAYS_SHOW_SPLASH_DIALOG", Boolean.TRUE);
                    style.put("OFFERWALL_TOP_PADDING", 8);
                    style.put("OFFERWALL_LR_PADDING", 0);
                    style.put("DIALOG_BG_OPACITY", 33);
                    style.put("COMMON_DIALOG_CORNER_ROUND_DP", 8);
                    // The two COMMON_DIALOG_TITLE keys are put again further down; the later puts
                    // win, so the title ends up 15 dp in #2a2a2a, not 12 dp in #969696.
                    style.put("COMMON_DIALOG_TITLE_TEXT_SIZE_DP", 12);
                    style.put("COMMON_DIALOG_TITLE_TEXT_COLOR", Color.parseColor("#969696"));
                    style.put("SPECIAL_OFFER_TOP_ROUND_DP", 8);
                    style.put("TOP_BAR_TEXT_COLOR", Color.parseColor("#000000"));
                    style.put("TOP_BAR_TEXT_SIZE_DP", 16);


                    style.put("OFFERWALL_LIST_ITEM_HEIGHT", 59);
                    style.put("OFFERWALL_LIST_ITEM_DIVIDER_HEIGHT", 1);
                    style.put("CAMPAIGN_LIST_APP_ICON_SIZE", new APSize(42, 42));
                    style.put("CAMPAIGN_LIST_BG_COLOR", Color.parseColor("#fcfcfc"));
                    style.put("CAMPAIGN_LIST_TITLE_TEXT_SIZE_DP", 12);
                    style.put("CAMPAIGN_LIST_TITLE_TEXT_COLOR", Color.parseColor("#232532"));
                    style.put("CAMPAIGN_LIST_FOOTER_MARGIN_DP", 0);
                    style.put("BOTTOM_BAR_HEIGHT", 0);
                    style.put("OFFERWALL_NAVIGATION_TOP_BAR_MODE", Boolean.TRUE);

                    style.put("PRIVACY_POLICE_DIALOG_MAIN_TITLE_TEXT_COLOR", Color.parseColor("#323232"));
                    style.put("PRIVACY_POLICE_DIALOG_MAIN_TITLE_SIZE_DP", 12);
                    style.put("PRIVACY_POLICE_DIALOG_DESC_BACKGROUND_COLOR",Color.parseColor("#ffffff"));
                    style.put("PRIVACY_POLICE_DIALOG_CHECKBOX_SIZE", new APSize(21,21));
                    
                    style.put("PRIVACY_POLICE_DIALOG_NORMAL_CHECKBOX_RESOURCE_ID", R.drawable.tpmn_checknull);
                    style.put("PRIVACY_POLICE_DIALOG_SELECT_CHECKBOX_RESOURCE_ID", R.drawable.tpmn_check);
                    
                    style.put("PRIVACY_POLICE_DIALOG_DESC_SUB_TITLE_SIZE_DP", 10);
                    style.put("PRIVACY_POLICE_DIALOG_DESC_SUB_TITLE_TEXT_COLOR", Color.parseColor("#969696"));
                    style.put("PRIVACY_POLICE_DIALOG_DESC_MESSAGE_TEXT_SIZE_DP", 11);
                    style.put("PRIVACY_POLICE_DIALOG_DESC_MESSAGE_TEXT_COLOR", Color.parseColor("#323232"));

                    style.put("COMMON_DIALOG_POSITIVE_BTN_SIZE", new APSize(128, 32));
                    style.put("COMMON_DIALOG_NEGATIVE_BTN_SIZE", new APSize(128, 32));
                    style.put("COMMON_DIALOG_BTN_CORNER_ROUND_DP", 15);
                    style.put("COMMON_DIALOG_BTN_STROKE_DP", 1);

                    style.put("COMMON_DIALOG_POSITIVE_BTN_TEXT_SIZE_DP", 12);
                    style.put("COMMON_DIALOG_NEGATIVE_BTN_TEXT_SIZE_DP", 12);

                    style.put("COMMON_DIALOG_POSITIVE_BTN_TEXT_COLOR", Color.parseColor("#ffffff"));

                    style.put("COMMON_DIALOG_NEGATIVE_BTN_BG_COLOR", Color.parseColor("#ffffff"));
                    style.put("COMMON_DIALOG_NEGATIVE_BTN_TEXT_COLOR", Color.parseColor("#929292"));
                    style.put("COMMON_DIALOG_NEGATIVE_BTN_LINE_COLOR", Color.parseColor("#ececec"));

                    style.put("TOP_BAR_HEIGHT", 130);
                    style.put("OFFERWALL_TAB_BAR_HEIGHT", 32);
                    style.put("TOP_BAR_BG_COLOR", Color.parseColor("#fcfcfc"));
                    style.put("OFFERWALL_TAB_SELECT_TEXT_COLOR", Color.parseColor("#232532"));

                    style.put("OFFERWALL_TAB_UNSELECT_TEXT_COLOR", Color.parseColor("#929292"));
                    style.put("FEED_OFFERWALL_LIST_REWARD_TEXT_COLOR", Color.parseColor("#969696"));

                    style.put("CS_DIALOG_TOP_PADDING", 20);
                    style.put("CS_DIALOG_LR_PADDING", 20);

                    style.put("CS_DIALOG_FAQ_LAYOUT_BG_COLOR", Color.parseColor("#efefef"));
                    style.put("CS_DIALOG_FAQ_LAYOUT_STROKE_COLOR", Color.parseColor("#efefef"));
                    style.put("CS_DIALOG_ALL_LAYOUT_CORNER_ROUND_DP",8);
                    style.put("CS_DIALOG_CAMPAIGN_LAYOUT_BG_COLOR", Color.parseColor("#ffffff"));
                    style.put("CS_DIALOG_CAMPAIGN_LAYOUT_STROKE_DP", 1);
                    style.put("CS_DIALOG_CAMPAIGN_LAYOUT_STROKE_COLOR", Color.parseColor("#ececec"));
                    style.put("CS_DIALOG_DROP_DOWN_ICON_COLOR", Color.parseColor("#000000"));

                    style.put("REWARD_HISTORY_BTN_SIZE", new APSize(63, 26));
                    style.put("REWARD_HISTORY_BTN_TEXT_COLOR", Color.parseColor("#2a2a2a"));
                    style.put("REWARD_HISTORY_BTN_TEXT_SIZE_DP", 11);
                    style.put("REWARD_HISTORY_BTN_LINE_COLOR", Color.parseColor("#cfcfcf"));
                    // The key is spelled with a double underscore, and it is used here exactly as
                    // written.
                    style.put("REWARD_HISTORY_BTN__CORNER_ROUND_DP", 7);

                    style.put("CS_DIALOG_SEND_BTN_TEXT_COLOR", Color.parseColor("#ffffff"));

                    style.put("REWARD_HISTORY_DIALOG_TABLE_HEAD_TEXT_COLOR", Color.parseColor("#2a2a2a"));
                    style.put("REWARD_HISTORY_DIALOG_TABLE_HEAD_TEXT_SIZE_DP", 11);
                    style.put("REWARD_HISTORY_DIALOG_LR_PADDING", 20);

                    style.put("REWARD_HISTORY_DIALOG_TABLE_DIVIDER_COLOR", Color.parseColor("#ececec"));
                    style.put("REWARD_HISTORY_DIALOG_TABLE_ROW_TEXT_COLOR", Color.parseColor("#2a2a2a"));
                    style.put("REWARD_HISTORY_DIALOG_TABLE_ROW_TEXT_SIZE_DP", 11);
                    style.put("REWARD_HISTORY_DIALOG_TABLE_ROW_REWARD_TEXT_COLOR", Color.parseColor("#632185"));
                    style.put("REWARD_HISTORY_DIALOG_TABLE_ROW_REWARD_TEXT_SIZE_DP", 11);

                    style.put("COMMON_DIALOG_TITLE_TEXT_COLOR", Color.parseColor("#2a2a2a"));
                    style.put("COMMON_DIALOG_TITLE_TEXT_SIZE_DP", 15);


                    
                    
                    style.put("CAMPAIGN_DIALOG_APP_ICON_SIZE", new APSize(42, 42));
                    style.put("CAMPAIGN_DIALOG_TOP_LAYOUT_BG_COLOR", Color.parseColor("#ffffff"));
                    style.put("CAMPAIGN_DIALOG_MIDDLE_LAYOUT_BG_COLOR", Color.parseColor("#ffffff"));
                    style.put("CAMPAIGN_DIALOG_BOTTOM_LAYOUT_BG_COLOR", Color.parseColor("#ffffff"));
                    
                    ApStyleManager.setCustomOfferwallStyle(style);

                    AppConfig offerStyle = AppConfig.getInstance();
                    APOfferwallTabInfo tabInfo = new APOfferwallTabInfo();
                    tabInfo.setTabCount(2);
                    tabInfo.setStartTabIndex(ApRewardStyle.startTabIndex);
                    // Two tabs: the two AppConfig tpmn titles take types 8 and 9. The counts and
                    // types in the other slots go with the count of 2.
                    tabInfo.setTabTitle(offerStyle.tpmnFirstTabTitle, offerStyle.tpmnSecondTabTitle, "", "", "");
                    tabInfo.setTabType(8, 9, 0, -1, -1);

                    apManager.checkClientRewardSetting(context);
                    apManager.collectAction("open_offerwall", "tpmn_offerwall");
                    Intent intent = new Intent(context, ApOfferWallActivity_NT.class);
                    intent.putExtra("offerwallType", 0);
                    intent.putExtra("offerwallTabInfo", tabInfo);
                    if(context instanceof Activity) {
                        intent.putExtra("offerwallOrientation", context.getResources().getConfiguration().orientation);
                    }
                    context.startActivity(intent);

                    if(context instanceof Activity) {
                        ((Activity)context).overridePendingTransition(0, 0);
                    }
                }
            } else if (customMediaNo == CUSTOM_MODE_BERRY_POPCORN_ALT || customMediaNo == CUSTOM_MODE_BERRY_POPCORN_ALT_5) {
                // Modes 4 and 5 don't re-check the disabled flag after the first check and record
                // no open action.
                AppConfig offerStyle = AppConfig.getInstance();
                APOfferwallTabInfo tabInfo = new APOfferwallTabInfo();
                tabInfo.setTabCount(5);
                tabInfo.setStartTabIndex(ApRewardStyle.startTabIndex);
                tabInfo.setTabTitle(offerStyle.firstTabTitle, offerStyle.cpmTabTitle, offerStyle.secondTabTitle, offerStyle.lotteTabTitle, offerStyle.thirdTabTitle);
                tabInfo.setTabType(0, 10, 8, 11, 9);

                apManager.checkClientRewardSetting(context);
                Intent intent = new Intent(context, ApRewardOfferWallActivity.class);
                intent.putExtra("offerwallType", 2);
                intent.putExtra("offerwallTabInfo", tabInfo);
                // Passing the mode number lets ApRewardOfferWallActivity tell mode 4 from mode 5,
                // since both reach it through this one branch.
                intent.putExtra("offerwallCustomMediaNo", customMediaNo);
                // FLAG_ACTIVITY_NEW_TASK lets Android start the activity from a non-Activity
                // context such as an application context; the other launch paths don't set it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                if(context instanceof Activity) {
                    ((Activity)context).overridePendingTransition(0, 0);
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This is the only method here without a try/catch, so any exception from
     * AdpopcornManager.openUrl reaches the caller, along with its boolean result.
     */
    public static boolean openURL(String url) {
        return AdpopcornManager.openUrl(url);
    }

    /**
     * Key and value go to updateSdkKey unchanged. This is the same call setAppKeyAndHashKey makes
     * with fixed key names, so passing one of those names here has the same effect.
     */
    public static void setUserFilter(Context context, String key, String value) {
        try {
            AdpopcornManager apManager = AdpopcornManager.getInstance(context);
            apManager.updateSdkKey(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each key is stored only if ViewHelper.isMeaningfulString accepts it. A rejected value leaves
     * the current stored key as it was, so one key can be updated without the other.
     */
    public static void setAppKeyAndHashKey(Context context, String appKey, String hashKey) {
        try {
            AdpopcornManager apManager = AdpopcornManager.getInstance(context);

            if(ViewHelper.isMeaningfulString(appKey)) {
                apManager.updateSdkKey("adpopcorn_app_key", appKey);
            }

            if(ViewHelper.isMeaningfulString(hashKey)) {
                apManager.updateSdkKey("adpopcorn_hash_key", hashKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the listener on the manager singleton, so it holds for every later call in the
     * process until it is replaced.
     */
    public static void setClientRewardCallbackListener(Context context, IAPClientRewardCallbackListener iapClientRewardCallbackListener) {
        try {
            AdpopcornManager apManager = AdpopcornManager.getInstance(context);
            apManager.setClientRewardListener(iapClientRewardCallbackListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the consent flag and context to the manager, which stores it through
     * saveUserAgreement.
     */
    public static void setUserAgreement(Context context, boolean requestState) {
        try {
            AdpopcornManager apManager = AdpopcornManager.getInstance(context);
            apManager.saveUserAgreement(context, requestState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The reward is passed on only when isUserAgreed returns true. Otherwise nothing is sent and
     * the fixed message is shown as a toast.
     */
    public static void didGiveRewardItemWithRewardKey(Context context, String offerwallCampaignId, String rewardKey) {
        try {
            AdpopcornManager apManager = AdpopcornManager.getInstance(context);
            if(apManager.isUserAgreed()) {
                apManager.didGiveRewardItemWithRewardKey(offerwallCampaignId, rewardKey);
            } else {
                String m = "This method is for only Unity.\nPlease check the IgawAdpopcorn.isUnityPlatform(boolean isUnity)";
                ApLogger.showToast(m, context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The flag is passed straight to setUserAgreed, and isUserAgreed is what
     * didGiveRewardItemWithRewardKey checks before passing a reward on.
     */
    public static void setFromPluginAPI(Context context, boolean isFromPluginAPI) {
        try {
            AdpopcornManager apManager = AdpopcornManager.getInstance(context);
            apManager.setUserAgreed(isFromPluginAPI);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls resumePendingRewards(true); the pending items come back through the manager's reward
     * handling, not as a return value.
     */
    public static void getClientPendingRewardItems(Context context) {
        try {
            AdpopcornManager apManager = AdpopcornManager.getInstance(context);
            apManager.resumePendingRewards(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the flag under the adpopcorn_sdk_flag preference file with the key exactly as spelled.
     * A failure is swallowed without even a stack trace.
     */
    public static void useFlagShowWhenLocked(Context context, boolean flag) {
        try {
            ApLogger.logLong(context, "AP_OFFER", "useFlagShowWhenLocked : " + flag, 0);
            PreferenceHelper.getInstance().putBoolean(context, "adpopcorn_sdk_flag", "use_flag_show_When_locked_sp", flag);
        } catch (Exception e) {

        }
    }

    /**
     * Deprecated.<br>
     * Same as <b>getOfferwallTotalRewardInfo</b>
     */
    @Deprecated
    public static void getEarnableTotalRewardInfo(Context context, IAPRewardInfoCallbackListener callbackListener) {
        // The body matches getOfferwallTotalRewardInfo except for the logged name; both send the
        // callback to getOfferwallRewardInfo.
        try {
            ApLogger.logLong(context, "AP_OFFER", "getEarnableTotalRewardInfo", 3);
            AdpopcornManager adManager = AdpopcornManager.getInstance(context);
            adManager.getOfferwallRewardInfo(callbackListener);
        } catch (Exception e) {

        }
    }

    /**
     * The result arrives through the callback listener, not as a return value. Errors thrown while
     * starting the request are swallowed silently, so the listener may never be called.
     */
    public static void getOfferwallTotalRewardInfo(Context context, IAPRewardInfoCallbackListener callbackListener) {
        try {
            ApLogger.logLong(context, "AP_OFFER", "getOfferwallTotalRewardInfo", 3);
            AdpopcornManager adManager = AdpopcornManager.getInstance(context);
            adManager.getOfferwallRewardInfo(callbackListener);
        } catch (Exception e) {

        }
    }

    /**
     * Same pattern as getOfferwallTotalRewardInfo, with the bridge key passed through unchanged to
     * select which reward totals are fetched.
     */
    public static void getBridgeTotalRewardInfo(Context context, String bridgeKey, IAPBridgeRewardInfoCallbackListener callbackListener) {
        try {
            ApLogger.logLong(context, "AP_OFFER", "getBridgeTotalRewardInfo", 3);
            AdpopcornManager adManager = AdpopcornManager.getInstance(context);
            adManager.getBridgeRewardInfo(bridgeKey, callbackListener);
        } catch (Exception e) {

        }
    }

    /**
     * Forwards the pn value and listener to the manager's tryParticipateCampaign. Any exception
     * thrown before the hand-off is dropped without a trace, so the listener is the only sign of
     * an outcome.
     */
    public static void tryParticipateCampaign(Context context, String pn, IAdPopcornParticipateEventListener listener) {
        try {
            ApLogger.logLong(context, "AP_OFFER", "tryParticipateCampaign", 3);
            AdpopcornManager adManager = AdpopcornManager.getInstance(context);
            adManager.tryParticipateCampaign(pn, listener);
        } catch (Exception e) {

        }
    }
}
