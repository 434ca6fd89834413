/*
 * Keeps the offerwall's style settings in one shared key/value map and answers typed lookups from
 * it. The constructor and reset fill the map with built-in defaults. applyStyleMap then lays a
 * fixed set of overrides over them, followed by the caller's own map, and mergeSettings does each
 * copy and fans a few keys out to related keys. Getters cast the stored value and return 0, false,
 * "" or null when the key is missing or holds another type. A few color keys turn -100 into the
 * theme color or the top bar text color.
 */
package com.igaworks.adpopcorn.style;

import android.graphics.Color;
import android.graphics.Typeface;

import com.igaworks.adpopcorn.cores.common.APUpdateLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Every value sits in one raw HashMap keyed by String, so nothing checks a value's type when it is
 * stored; a mismatch only shows when a getter casts it and falls back to its default.
 */
public class StyleConfig {

	/**
	 * Created on the first getInstance call; because the constructor is public, other instances
	 * with their own separate maps can still exist and will not see changes made to this one.
	 */
	private static StyleConfig instance = null;
	/**
	 * Values are boxed Integer, Boolean, String, APSize or null; colors are ARGB ints, so
	 * 0xff4169e1 is stored as the negative int -12490271.
	 */
	private HashMap settings = new HashMap();

	/**
	 * Builds the shared instance on first use and returns that same object afterward, so settings
	 * merged through it last until reset is called.
	 */
	public static StyleConfig getInstance(){
		if(instance == null)
			instance = new StyleConfig();
		return instance;
	}

	public StyleConfig(){
		try{
			// Clearing a fresh map has no effect but keeps this path identical to reset; an
			// exception during population is swallowed, which can leave the map only partly
			// filled.
			settings.clear();
			populateDefaults();
		}catch (Exception e){}

	}

	/**
	 * Writes the defaults directly with put, so none of mergeSettings' fan-out rules run here. A
	 * value of -100 marks a color or resource as unset: getColor replaces it only for the keys in
	 * its two fallback lists, and for every other key the caller receives -100 itself.
	 */
	private void populateDefaults(){
			// 기본 설정 값 설정
			//Offerwall - 전역 설정
			settings.put("OFFERWALL_THEME_COLOR", 0xff4169e1);
			settings.put("OFFERWALL_TITLE_TEXT", "");
			// Resource ids default to -100, which getColor does not special-case, so getInt on
			// this key returns -100 until a caller supplies a real id.
			settings.put("OFFERWALL_TITLE_LOGO_RESOURCE_ID", -100);

			//Offerwall - 광고 목록
			settings.put("TOP_BAR_TEXT_COLOR",0xffffffff);
			// Sizes ending in _DP are plain ints; getInt reads them through getColor, which
			// returns them unchanged because none is in a fallback list.
			settings.put("TOP_BAR_TEXT_SIZE_DP", 20);
			settings.put("TOP_BAR_TEXT_BOLD", false);
			settings.put("TOP_BAR_BG_COLOR", 0xff2f3a3e);
			settings.put("TOP_BAR_HEIGHT", 48);
			settings.put("TOP_BAR_CLOSE_BTN_RESOURCE_ID", -100);
			// Width and height are the separate form of the close-button size; mergeSettings
			// combines them into TOP_BAR_CLOSE_BTN_RESOURCE_SIZE only when one merged map supplies
			// both and no size object, so these defaults never reach that size by themselves.
			settings.put("TOP_BAR_CLOSE_BTN_RESOURCE_WIDTH", 14);
			settings.put("TOP_BAR_CLOSE_BTN_RESOURCE_HEIGHT", 14);
			// Setting this through mergeSettings also copies it to the three
			// ENABLE_*_TOP_BAR_SHADOW keys; here the defaults are written directly, so those three
			// keep their own values.
			settings.put("TOP_BAR_SHADOW", false);

			settings.put("BOTTOM_BAR_BG_COLOR", 0xff2f3a3e);
			settings.put("BOTTOM_BAR_HEIGHT", 30);
			settings.put("BOTTOM_BAR_TEXT_COLOR", 0xffffffff);
			settings.put("BOTTOM_BAR_ICON_COLOR", 0xffffffff);

			// Merging this key also overwrites CAMPAIGN_LIST_REWARD_VIEW_LINE_COLOR with the same
			// value; the -100 default itself is never copied, and getColor returns it as -100
			// because this key is in neither fallback list.
			settings.put("REWARD_VIEW_LINE_COLOR", -100);
			settings.put("REWARD_VIEW_TEXT_COLOR", -100);
			settings.put("REWARD_VIEW_CHECKED_TEXT_COLOR", 0xffffffff);

			settings.put("INSTALL_TYPE_BADGE_COLOR", 0xfffe5a59);
			settings.put("INSTALL_TYPE_BADGE_TEXT_COLOR",0xffffffff);

			settings.put("EXECUTE_TYPE_BADGE_COLOR", 0xff3b8bee);
			settings.put("EXECUTE_TYPE_BADGE_TEXT_COLOR",0xffffffff);

			settings.put("OTHER_TYPE_BADGE_COLOR", 0xffff993e);
			settings.put("OTHER_TYPE_BADGE_TEXT_COLOR",0xffffffff);
			
			settings.put("COMING_SOON_LAYOUT_BG_COLOR",0x1a000000);
			settings.put("COMING_SOON_BADGE_COLOR",0x00000000);
			settings.put("COMING_SOON_BADGE_LINE_COLOR",0xffff0000);
			settings.put("COMING_SOON_BADGE_TEXT_COLOR",0xffff0000);
			settings.put("COMING_SOON_BADGE_DESC_TEXT_COLOR",0xffff0000);
			settings.put("COMING_SOON_BADGE_DESC_TEXT_SIZE_DP",12);

			//Offerwall - 다이얼로그
			settings.put("CAMPAIGN_DIALOG_TOP_LAYOUT_BG_COLOR", 0xffffffff);
			settings.put("CAMPAIGN_DIALOG_BOTTOM_LAYOUT_BG_COLOR", 0xffffffff);

			settings.put("CAMPAIGN_DIALOG_POSITIVE_BTN_BG_COLOR", 0xff416ae0);
			settings.put("CAMPAIGN_DIALOG_POSITIVE_BTN_TEXT_COLOR", 0xffffffff);
			settings.put("CAMPAIGN_DIALOG_NEGATIVE_BTN_LINE_COLOR", 0xff416ae0);
			settings.put("CAMPAIGN_DIALOG_NEGATIVE_BTN_BG_COLOR", 0x00ffffff);
			settings.put("CAMPAIGN_DIALOG_NEGATIVE_BTN_TEXT_COLOR", 0xff416ae0);
			settings.put("CAMPAIGN_DIALOG_REWARD_VIEW_LINE_COLOR", 0x00ffffff);
			settings.put("CAMPAIGN_DIALOG_REWARD_VIEW_TEXT_COLOR", 0xff416ae0);
			// getColor resolves this -100 to OFFERWALL_THEME_COLOR at read time, so changing the
			// theme color later also changes this button unless a caller sets it explicitly.
			settings.put("COMMON_DIALOG_POSITIVE_BTN_BG_COLOR", -100);
			settings.put("COMMON_DIALOG_POSITIVE_BTN_TEXT_COLOR", 0xffffffff);
			settings.put("COMMON_DIALOG_NEGATIVE_BTN_LINE_COLOR", -100);
			settings.put("COMMON_DIALOG_NEGATIVE_BTN_BG_COLOR", 0x00ffffff);
			settings.put("COMMON_DIALOG_NEGATIVE_BTN_TEXT_COLOR", -100);

			// Merging this key also copies its value to PRIVACY_POLICE_DIALOG_CUSTOM_TEXT.
			settings.put("TERMS_OF_USE_OFFERWALL", "");
			settings.put("OFFERWALL_NAVIGATION_TOP_BAR_MODE", false);
			
			// Size values are APSize objects read through getSize; getColor on such a key fails
			// its int cast and returns 0.
			settings.put("OFFERWALL_TITLE_LOGO_RESOURCE_SIZE", new APSize(99, 18));
			settings.put("OFFERWALL_BG_COLOR", 0xffeeeeee);
			// applyStyleMap replaces this, OFFERWALL_TOP_PADDING and
			// SPECIAL_OFFER_BOTTOM_MARGIN_DP with 0 before caller values, so the 8 here is seen
			// only before applyStyleMap runs or after reset.
			settings.put("OFFERWALL_LR_PADDING",8);
			settings.put("OFFERWALL_TOP_PADDING",8);
			// The key is present with a null value, so getTypeface returns null through the cast
			// rather than the missing-key path, and getColor returns 0 after unboxing fails.
			settings.put("OFFERWALL_TEXTVIEW_FONT",null);
			settings.put("OFFERWALL_TEXTVIEW_LINE_SPACE",0);
			settings.put("REWARD_HISTORY_DIALOG_LR_PADDING",8);
			settings.put("REWARD_HISTORY_DIALOG_TOP_PADDING",8);
			settings.put("CS_DIALOG_LR_PADDING",8);
			settings.put("CS_DIALOG_TOP_PADDING",8);

			settings.put("ENABLE_OFFERWALL_TOP_BAR_SHADOW", false);
			settings.put("ENABLE_REWARD_HISTORY_DIALOG_TOP_BAR_SHADOW", false);
			settings.put("ENABLE_CS_DIALOG_TOP_BAR_SHADOW", false);

			settings.put("ALWAYS_SHOW_OFFERWALL_TOP_BAR_SHADOW",true);
			settings.put("SHADOW_BAR_HEIGHT_DP",5);
			settings.put("SHADOW_BAR_RESOURCE_ID",-100);

			settings.put("SPECIAL_OFFER_TOP_ROUND_DP",0);
			settings.put("SPECIAL_OFFER_BOTTOM_MARGIN_DP",8);
			settings.put("TOP_BAR_CLOSE_BTN_RESOURCE_SIZE", new APSize(24, 24));
			settings.put("TOP_BAR_BACK_BTN_RESOURCE_ID", -100);
			settings.put("TOP_BAR_BACK_BTN_RESOURCE_SIZE", new APSize(26, 26));
			
			
			settings.put("CAMPAIGN_LIST_BG_COLOR",0xffffffff);
			settings.put("CAMPAIGN_LIST_DIVIDER_COLOR",0xffeeeeee);
			settings.put("CAMPAIGN_LIST_CORNER_ROUND_DP", 0);
			settings.put("CAMPAIGN_LIST_FOOTER_MARGIN_DP", 15);
			settings.put("CAMPAIGN_LIST_REWARD_VIEW_LINE_COLOR", 0xff4169e1);
			settings.put("CAMPAIGN_LIST_REWARD_VIEW_TEXT_COLOR", 0xff4169e1);
			settings.put("CAMPAIGN_LIST_REWARD_VIEW_CHECKED_TEXT_COLOR", 0xffffffff);
			settings.put("CAMPAIGN_LIST_REWARD_VIEW_SIZE", new APSize(71,31));
			settings.put("CAMPAIGN_LIST_REWARD_VIEW_TEXT_SIZE_DP", 14);
			settings.put("CAMPAIGN_LIST_REWARD_VIEW_CORNER_ROUND_DP", 10);
			settings.put("CAMPAIGN_LIST_REWARD_VIEW_STROKE_DP", 1);
			settings.put("CAMPAIGN_LIST_COMING_SOON_REWARD_VIEW_OPACITY", 100);
			settings.put("CAMPAIGN_LIST_APP_ICON_SIZE",new APSize(62,62));
			settings.put("CAMPAIGN_LIST_TITLE_TEXT_COLOR", 0xff495057);
			settings.put("CAMPAIGN_LIST_TITLE_TEXT_SIZE_DP", 14);
			settings.put("CAMPAIGN_LIST_BADGE_SIZE",new APSize(55,20));
			settings.put("CAMPAIGN_LIST_BADGE_TEXT_SIZE_DP", 12);
			settings.put("CAMPAIGN_LIST_COMING_SOON_BADGE_SIZE",new APSize(55,20));

			settings.put("CAMPAIGN_DIALOG_MIDDLE_LAYOUT_BG_COLOR", 0xffffffff);
			settings.put("CAMPAIGN_DIALOG_BOTTOM_DIVIDER_COLOR",0xffced4da);
			settings.put("CAMPAIGN_DIALOG_REWARD_VIEW_SIZE",new APSize(69,20));
			settings.put("CAMPAIGN_DIALOG_REWARD_VIEW_TEXT_SIZE_DP", 14);
			settings.put("CAMPAIGN_DIALOG_REWARD_VIEW_CORNER_ROUND_DP", 8);
			settings.put("CAMPAIGN_DIALOG_REWARD_VIEW_STROKE_DP", 1);
			settings.put("CAMPAIGN_DIALOG_APP_ICON_SIZE",new APSize(64,64));
			settings.put("CAMPAIGN_DIALOG_TITLE_TEXT_COLOR", 0xff495057);
			settings.put("CAMPAIGN_DIALOG_TITLE_TEXT_SIZE_DP", 16);
			settings.put("CAMPAIGN_DIALOG_DESC_TEXT_COLOR", 0xff222c23);
			settings.put("CAMPAIGN_DIALOG_DESC_TEXT_SIZE_DP", 14);
			settings.put("CAMPAIGN_DIALOG_BADGE_SIZE",new APSize(55,20));
			settings.put("CAMPAIGN_DIALOG_BADGE_TEXT_SIZE_DP", 12);
			settings.put("CAMPAIGN_DIALOG_EXCHANGE_BTN_POSITION", false);
			settings.put("CAMPAIGN_DIALOG_POSITIVE_BTN_SIZE", new APSize(144,40));
			settings.put("CAMPAIGN_DIALOG_NEGATIVE_BTN_SIZE", new APSize(144,40));
			settings.put("CAMPAIGN_DIALOG_BTN_CORNER_ROUND_DP", 20);
			settings.put("CAMPAIGN_DIALOG_BTN_STROKE_DP", 1);
			settings.put("CAMPAIGN_DIALOG_POSITIVE_BTN_TEXT_SIZE_DP", 16);
			settings.put("CAMPAIGN_DIALOG_NEGATIVE_BTN_TEXT_SIZE_DP", 16);
			
			settings.put("COMMON_DIALOG_CORNER_ROUND_DP", 6);
			settings.put("COMMON_DIALOG_POSITIVE_BTN_SIZE", new APSize(127, 35));
			settings.put("COMMON_DIALOG_NEGATIVE_BTN_SIZE", new APSize(127, 35));
			settings.put("COMMON_DIALOG_BTN_CORNER_ROUND_DP", 18);
			settings.put("COMMON_DIALOG_BTN_STROKE_DP", 1);
			settings.put("COMMON_DIALOG_POSITIVE_BTN_TEXT_SIZE_DP", 14);
			settings.put("COMMON_DIALOG_NEGATIVE_BTN_TEXT_SIZE_DP", 14);
			settings.put("COMMON_DIALOG_TITLE_TEXT_COLOR", 0xff181818);
			settings.put("COMMON_DIALOG_TITLE_TEXT_SIZE_DP", 18);
			settings.put("COMMON_DIALOG_MESSAGE_TEXT_COLOR", 0xff181818);
			settings.put("COMMON_DIALOG_MESSAGE_TEXT_SIZE_DP", 13);

			settings.put("REWARD_HISTORY_BTN_SIZE", new APSize(83,27));
			// Both REWARD_HISTORY_BTN color keys resolve -100 to TOP_BAR_TEXT_COLOR rather than
			// the theme color, so by default they follow the top bar text color, 0xffffffff.
			settings.put("REWARD_HISTORY_BTN_TEXT_COLOR", -100);
			settings.put("REWARD_HISTORY_BTN_TEXT_SIZE_DP", 12);
			settings.put("REWARD_HISTORY_BTN_LINE_COLOR", -100);
			settings.put("REWARD_HISTORY_BTN__CORNER_ROUND_DP", 3);

			settings.put("COMMON_LIST_DIALOG_TITLE_TEXT_COLOR", 0xff495057);
			settings.put("COMMON_LIST_DIALOG_TITLE_TEXT_SIZE_DP", 13);
			settings.put("COMMON_LIST_DIALOG_DIVIDER_COLOR", 0xffced4da);
			settings.put("COMMON_LIST_DIALOG_RADIO_DOT_COLOR", -100);
			
			settings.put("USE_MATERIAL_STYLE_CAMPAIGN_DIALOG", false);
			settings.put("USE_MATERIAL_STYLE_COMMON_DIALOG", false);
			settings.put("MATERIAL_STYLE_DIALOG_BTN_TEXT_COLOR", -100); // material style btn text color
			settings.put("MATERIAL_STYLE_COMMON_DIALOG_TITLE_DIVIDER_COLOR", 0xfff3f3f3);

			// rewardHistory - table
			settings.put("REWARD_HISTORY_DIALOG_TABLE_HEAD_BG_COLOR",0xfff1f3f5);
			settings.put("REWARD_HISTORY_DIALOG_TABLE_HEAD_TEXT_COLOR",0xff212529);
			settings.put("REWARD_HISTORY_DIALOG_TABLE_HEAD_TEXT_SIZE_DP",12);
			settings.put("REWARD_HISTORY_DIALOG_TABLE_ROW_TEXT_COLOR",0xff495057);
			settings.put("REWARD_HISTORY_DIALOG_TABLE_ROW_REWARD_TEXT_COLOR",-100);
			settings.put("REWARD_HISTORY_DIALOG_TABLE_DIVIDER_COLOR",0xffe9e9e9);
			settings.put("REWARD_HISTORY_DIALOG_TABLE_ROW_TEXT_SIZE_DP",10);
			settings.put("REWARD_HISTORY_DIALOG_TABLE_ROW_REWARD_TEXT_SIZE_DP",10);

			//CS Dialog
			settings.put("CS_DIALOG_ALL_LAYOUT_CORNER_ROUND_DP",0);
			settings.put("CS_DIALOG_DROP_DOWN_ICON_COLOR",-100);
			settings.put("CS_DIALOG_FAQ_LAYOUT_BG_COLOR",0xfff1f3f5);
			settings.put("CS_DIALOG_FAQ_LAYOUT_STROKE_COLOR",0xffdee2e6);
			settings.put("CS_DIALOG_FAQ_LAYOUT_STROKE_DP",1);
			settings.put("CS_DIALOG_CAMPAIGN_LAYOUT_BG_COLOR",0xffffffff);
			settings.put("CS_DIALOG_CAMPAIGN_LAYOUT_STROKE_COLOR", 0xff363f4b);
			settings.put("CS_DIALOG_CAMPAIGN_LAYOUT_STROKE_DP",1);
			settings.put("CS_DIALOG_NAME_PHONE_LAYOUT_BG_COLOR",0xffffffff);
			settings.put("CS_DIALOG_NAME_PHONE_LAYOUT_STROKE_COLOR", 0xffdee2e6);
			settings.put("CS_DIALOG_NAME_PHONE_LAYOUT_STROKE_DP",1);
			settings.put("CS_DIALOG_EMAIL_LAYOUT_BG_COLOR",0xffffffff);
			settings.put("CS_DIALOG_EMAIL_LAYOUT_STROKE_COLOR",0xffdee2e6);
			settings.put("CS_DIALOG_EMAIL_LAYOUT_STROKE_DP",1);
			settings.put("CS_DIALOG_MESSAGE_LAYOUT_BG_COLOR",0xffffffff);
			settings.put("CS_DIALOG_MESSAGE_LAYOUT_STROKE_COLOR",0xffdee2e6);
			settings.put("CS_DIALOG_MESSAGE_LAYOUT_STROKE_DP",1);
			settings.put("CS_DIALOG_SEND_BTN_SIZE",new APSize(150,36));
			settings.put("CS_DIALOG_SEND_BTN_TEXT_COLOR",0xffffffff);
			settings.put("CS_DIALOG_SEND_BTN_TEXT_SIZE_DP",14);
			settings.put("CS_DIALOG_SEND_BTN_BG_COLOR",-100);
			settings.put("CS_DIALOG_SEND_BTN_CORNER_ROUND_DP",18);
			
			settings.put("DIALOG_BG_OPACITY",85);
			settings.put("DIALOG_DIVIDER_LR_PADDING",0);
			settings.put("DISABLE_CAMPAIGN_BADGE",false);

			//Expand menu
			settings.put("ENABLE_TOP_BAR_EXPAND_MENU",false);
			settings.put("TOP_BAR_EXPAND_MENU_BG_COLOR",0xff2f3a3e);
			settings.put("TOP_BAR_EXPAND_MENU_HEIGHT",0);

			settings.put("TOP_BAR_EXPAND_MENU_TITLE_TEXT","");
			settings.put("TOP_BAR_EXPAND_MENU_TITLE_TEXT_SIZE_DP",16);
			settings.put("TOP_BAR_EXPAND_MENU_TITLE_TEXT_COLOR",0xffffffff);
			settings.put("TOP_BAR_EXPAND_MENU_TITLE_TEXT_LR_PADDING",0);
			settings.put("TOP_BAR_EXPAND_MENU_TITLE_TEXT_BOTTOM_PADDING",0);

			settings.put("TOP_BAR_EXPAND_MENU_SUB_TEXT","");
			settings.put("TOP_BAR_EXPAND_MENU_SUB_TEXT_SIZE_DP",14);
			settings.put("TOP_BAR_EXPAND_MENU_SUB_TEXT_COLOR",0xffffffff);
			settings.put("TOP_BAR_EXPAND_MENU_SUB_TEXT_LR_PADDING",0);

			//bottom bar
			settings.put("BOTTOM_BAR_LINK_TEXT","by adpopcorn v." + APUpdateLog.SDK_VERSION_NUM);
			settings.put("BOTTOM_BAR_CLICKABLE_LINK_TEXT",true);
			settings.put("BOTTOM_BAR_LINK_URL","https://www.adpopcorn.com");

			//PRIVACY POLICE
			settings.put("PRIVACY_POLICE_DIALOG_CUSTOM_TEXT","");
			settings.put("PRIVACY_POLICE_DIALOG_MAIN_TITLE_SIZE_DP",13);
			settings.put("PRIVACY_POLICE_DIALOG_MAIN_TITLE_TEXT_COLOR",0x00251904);

			settings.put("PRIVACY_POLICE_DIALOG_DESC_PADDING",0);
			settings.put("PRIVACY_POLICE_DIALOG_DESC_BACKGROUND_COLOR",0xffffffff);
			settings.put("PRIVACY_POLICE_DIALOG_DESC_SUB_TITLE_SIZE_DP",11);
			settings.put("PRIVACY_POLICE_DIALOG_DESC_SUB_TITLE_TEXT_COLOR",0xff99938b);
			settings.put("PRIVACY_POLICE_DIALOG_DESC_MESSAGE_TEXT_SIZE_DP",13);
			settings.put("PRIVACY_POLICE_DIALOG_DESC_MESSAGE_TEXT_COLOR",0x00251904);

			settings.put("PRIVACY_POLICE_DIALOG_CHECKBOX_SIZE", new APSize(26,26));
			settings.put("PRIVACY_POLICE_DIALOG_NORMAL_CHECKBOX_RESOURCE_ID", -100);
			settings.put("PRIVACY_POLICE_DIALOG_SELECT_CHECKBOX_RESOURCE_ID", -100);
			settings.put("PRIVACY_POLICE_DIALOG_AGREE_BTN_COLOR", -100);
			settings.put("PRIVACY_POLICE_DIALOG_AGREE_BTN_TEXT_COLOR", -100);

			//Special Offer Dialog
			settings.put("SCHEDULE_CAMPAIGN_LIST_DIVIDER_COLOR", 0xffffffff);

			//Multi Language
			settings.put("USE_MULITI_LANGUAGE",true);
			// Read through getText, which returns this string as stored because the key is in its
			// plain-text list.
			settings.put("DEFAULT_LANGUAGE","default");

			//Popup AD
			settings.put("POPUP_AD_TITLE_TEXT_SIZE_DP", 18);
			// The popup colors are in getColor's theme fallback list but default to real colors,
			// so they fall back only if a caller sets them to -100.
			settings.put("POPUP_AD_TITLE_TEXT_COLOR", 0xffffffff);
			settings.put("POPUP_AD_DESC_TEXT_SIZE_DP", 12);
			settings.put("POPUP_AD_DESC_TEXT_COLOR", 0xffffffff);

			settings.put("PORTRAIT_POPUP_AD_REWARD_CONDITION_ICON_COLOR", 0xffffcc21);
			settings.put("PORTRAIT_POPUP_AD_REWARD_CONDITION_TEXT_COLOR", 0xffffcc21);
			settings.put("LANDSCAPE_POPUP_AD_REWARD_CONDITION_ICON_COLOR", 0xff000000);
			settings.put("LANDSCAPE_POPUP_AD_REWARD_CONDITION_TEXT_COLOR", 0xff000000);

			settings.put("POPUP_AD_REWARD_BTN_BG_COLOR", 0xffffcc21);
			settings.put("POPUP_AD_REWARD_BTN_TEXT_COLOR", 0xff000000);

			//Feed Offerwall
			settings.put("FEED_OFFERWALL_BTN_COLOR", 0xff4169e1);
			settings.put("FEED_DETAIL_DIALOG_BTN_COLOR",0xff416ae0);

			settings.put("LOADING_BAR_COLOR", 0xffffffff);

			//SplashDialog
			settings.put("SPLASH_DIALOG_TOTAL_REWARD_TEXT_COLOR",0xffffd703);


			settings.put("FEED_OFFERWALL_TOTAL_REWARD_ICON_RESOURCE_ID", -100);
			settings.put("FEED_OFFERWALL_TOTAL_REWARD_ICON_RESOURCE_SIZE", new APSize(14, 14));
			settings.put("FEED_OFFERWALL_TOTAL_REWARD_ICON_COLOR", 0xff416ae0);
			settings.put("FEED_OFFERWALL_TOTAL_REWARD_TEXT_COLOR", 0xff416ae0);
			settings.put("FEED_OFFERWALL_TOTAL_REWARD_PRE_TEXT_COLOR", 0xff2f3a3d);

			settings.put("FEED_OFFERWALL_LIST_REWARD_TEXT_COLOR", 0xff416ae0);
			settings.put("FEED_DETAIL_DIALOG_REWARD_INFO_TEXT_COLOR",0xff416ae0);
			settings.put("FEED_DETAIL_DIALOG_REWARD_ICON_RESOURCE_ID", -100);
			settings.put("FEED_DETAIL_DIALOG_REWARD_ICON_RESOURCE_SIZE", new APSize(20, 20));
			settings.put("FEED_DETAIL_DIALOG_REWARD_ICON_COLOR",0xffffffff);
			settings.put("FEED_DETAIL_DIALOG_REWARD_TEXT_COLOR", 0xffffffff);

			settings.put("DISABLE_SPECIAL_OFFER",false);
			settings.put("TOP_BAR_BACK_BTN_L_PADDING", 8);
			settings.put("TOP_BAR_BACK_BTN_R_PADDING", 4);
			
			settings.put("OFFERWALL_NAVIGATION_TOP_BAR_FAQ_BTN_ENABLE",false);
			// Read as plain text by getText; a caller value of another type makes getText print a
			// stack trace and return an empty string.
			settings.put("OFFERWALL_NAVIGATION_TOP_BAR_FAQ_BTN_TEXT","안내");
			settings.put("OFFERWALL_NAVIGATION_TOP_BAR_FAQ_BTN_TEXT_COLOR",0xff1e1e25);
			settings.put("OFFERWALL_NAVIGATION_TOP_BAR_FAQ_BTN_TEXT_SIZE_DP",15);

			settings.put("DISABLE_BOTTOM_BAR_ICON",false);
			settings.put("BOTTOM_BAR_TEXT_SIZE_DP",10);
			settings.put("BOTTOM_BAR_TEXT_DIVIDER_COLOR",0xffffffff);
			settings.put("BOTTOM_BAR_IGAWORKS_LINK_TEXT_COLOR",0xffffffff);
			settings.put("BOTTOM_BAR_TEXT_BOLD",true);


			settings.put("OFFERWALL_LIST_ITEM_HEIGHT",84);
			settings.put("OFFERWALL_LIST_ITEM_DIVIDER_HEIGHT", 2);
			
			settings.put("OFFERWALL_TOSS_MEDIA_MODE", false);
			settings.put("OFFERWALL_TAB_BAR_HEIGHT", 52);
			settings.put("OFFERWALL_REWARD_SUMMARY_BAR_HEIGHT", 30);
			
			settings.put("SPLASH_DIALOG_TOTAL_REWARD_PRE_TEXT_COLOR",0xffffd703);
			
			settings.put("OFFERWALL_TAB_SELECT_TEXT_COLOR",0xff416ae0);
			settings.put("OFFERWALL_TAB_SELECT_LINE_COLOR",0xff416ae0);
			settings.put("OFFERWALL_TAB_UNSELECT_TEXT_COLOR",0xff343940);
			settings.put("OFFERWALL_TAB_UNSELECT_LINE_COLOR",0x3d000000);
			
			settings.put("SPLASH_DIALOG_PROGRESS_BAR_DRAWABLE_ID",-100);
			
			settings.put("OFFERWALL_CUSTOM_MEDIA_MODE",0);
			settings.put("FEED_OFFERWALL_LIST_ITEM_CORNER_ROUND_DP",0);
			
			settings.put("ALWAYS_SHOW_SPLASH_DIALOG",false);

			settings.put("USE_ONESTORE_COMMON_POINT",false);
			settings.put("PASS_PARTICIPATE_EVENT",false);


	}

	/**
	 * Merges the fixed overrides first and the caller's map second, so any key the caller supplies
	 * wins. Every call rewrites the override set, so a key set by an earlier call but left out of
	 * this one reverts to the override value. A null map still applies the overrides.
	 */
	public void applyStyleMap(HashMap styleMap) {
			HashMap versionPatchMap = new HashMap();
			// Color.parseColor turns "#2272eb" into the opaque int 0xff2272eb, the same form as
			// the hex literals in the defaults.
			versionPatchMap.put("OTHER_TYPE_BADGE_TEXT_COLOR", Color.parseColor("#2272eb"));
			versionPatchMap.put("INSTALL_TYPE_BADGE_TEXT_COLOR", Color.parseColor("#fb8800"));
			versionPatchMap.put("EXECUTE_TYPE_BADGE_TEXT_COLOR", Color.parseColor("#109595"));

			versionPatchMap.put("INSTALL_TYPE_BADGE_COLOR", Color.WHITE);
			versionPatchMap.put("EXECUTE_TYPE_BADGE_COLOR", Color.WHITE);
			versionPatchMap.put("OTHER_TYPE_BADGE_COLOR", Color.WHITE);

			versionPatchMap.put("CAMPAIGN_LIST_TITLE_TEXT_SIZE_DP",16);
			versionPatchMap.put("CAMPAIGN_LIST_REWARD_VIEW_CORNER_ROUND_DP",4);
			versionPatchMap.put("CAMPAIGN_LIST_REWARD_VIEW_TEXT_SIZE_DP",13);
			versionPatchMap.put("CAMPAIGN_LIST_REWARD_VIEW_TEXT_COLOR",Color.parseColor("#ffffff"));

			versionPatchMap.put("OFFERWALL_LR_PADDING", 0);
			versionPatchMap.put("OFFERWALL_TOP_PADDING", 0);
			versionPatchMap.put("SPECIAL_OFFER_BOTTOM_MARGIN_DP", 0);

			mergeSettings(versionPatchMap);

		if(styleMap != null)
			mergeSettings(styleMap);
	}

	/**
	 * Copies every entry into the shared map, then applies the alias rules. HashMap leaves
	 * iteration order unspecified, so if a caller supplies both REWARD_VIEW_TEXT_COLOR and
	 * CAMPAIGN_LIST_REWARD_VIEW_TEXT_COLOR, either value may end up stored. Any exception ends the
	 * merge at that entry, and entries already copied stay in place.
	 */
	public void mergeSettings(HashMap styleMap){
		try {
			// Set when the same map carries an explicit close-button size, which then takes
			// priority over a size built from width and height.
			int isExistSize = 0;
			// -100 stands for "not supplied", so a caller passing -100 as a width or height is
			// treated as if it had left the value out.
			int buttonWidth = -100;
			int buttonHeight = -100;

			// The entry set is copied into a list first, so the loop walks a fixed snapshot of
			// styleMap's entries.
			for (Map.Entry<String, Object> entry : new ArrayList<Map.Entry<String, Object>>(styleMap.entrySet())) {
				// The raw value is stored before any check, so a value that fails a cast below
				// stays in the map while the rest of the merge is abandoned.
				settings.put(entry.getKey(), entry.getValue());

				// Unboxing into an int throws if the value is not an Integer or is null; the catch
				// then stops the whole merge.
				if (entry.getKey() != null && entry.getKey().contentEquals("TOP_BAR_CLOSE_BTN_RESOURCE_WIDTH"))
					buttonWidth = (int) entry.getValue();

				if (entry.getKey() != null && entry.getKey().contentEquals("TOP_BAR_CLOSE_BTN_RESOURCE_HEIGHT"))
					buttonHeight = (int) entry.getValue();

				if (entry.getKey() != null && entry.getKey().contentEquals("TOP_BAR_CLOSE_BTN_RESOURCE_SIZE"))
					isExistSize = 1;

				// Reward-view keys are mirrored onto the campaign-list keys, so setting either
				// name sets the campaign-list value.
				if (entry.getKey() != null && entry.getKey().contentEquals("REWARD_VIEW_LINE_COLOR"))
					settings.put("CAMPAIGN_LIST_REWARD_VIEW_LINE_COLOR", entry.getValue());

				if (entry.getKey() != null && entry.getKey().contentEquals("REWARD_VIEW_TEXT_COLOR"))
					settings.put("CAMPAIGN_LIST_REWARD_VIEW_TEXT_COLOR", entry.getValue());

				// One shadow switch sets the offerwall, reward-history dialog and CS dialog
				// shadows together.
				if (entry.getKey() != null && entry.getKey().contentEquals("TOP_BAR_SHADOW")) {
					settings.put("ENABLE_OFFERWALL_TOP_BAR_SHADOW", entry.getValue());
					settings.put("ENABLE_REWARD_HISTORY_DIALOG_TOP_BAR_SHADOW", entry.getValue());
					settings.put("ENABLE_CS_DIALOG_TOP_BAR_SHADOW", entry.getValue());
				}

				if (entry.getKey() != null && entry.getKey().contentEquals("TERMS_OF_USE_OFFERWALL")) {
					settings.put("PRIVACY_POLICE_DIALOG_CUSTOM_TEXT", entry.getValue());
				}
			}

			// Example: a map with width 20 and height 18 and no TOP_BAR_CLOSE_BTN_RESOURCE_SIZE
			// stores APSize(20, 18); if only the width arrives, or the map also carries a size,
			// this step leaves the size key alone.
			if (isExistSize == 0 && buttonWidth != -100 && buttonHeight != -100) {
				APSize size = new APSize(buttonWidth, buttonHeight);
				settings.put("TOP_BAR_CLOSE_BTN_RESOURCE_SIZE", size);
			}
		}catch (Exception e){
		}
	}

	/**
	 * Drops every merged and patched value and rewrites the defaults, so overrides such as
	 * OFFERWALL_LR_PADDING 0 are gone until applyStyleMap runs again. The null check covers a map
	 * that this class never sets to null.
	 */
	public void reset(){
		try{
			if(settings == null)
				settings = new HashMap();
			settings.clear();
			populateDefaults();
		}catch(Exception e){}
	}

	/**
	 * Returns 0 for a missing key and for any value that is not an Integer, since the failing cast
	 * is caught. Example: COMMON_DIALOG_POSITIVE_BTN_BG_COLOR holds -100 by default, so it returns
	 * the current OFFERWALL_THEME_COLOR, 0xff4169e1, unless a caller changed the theme.
	 */
	public int getColor(String key){
		int returnColor = 0;
		try{
			// A stored null passes this check, reaches the cast and also ends as 0 through the
			// catch.
			if(settings.containsKey(key) == false)
				return returnColor;
			// -100 means unset: these keys fall back to another color
			if(key.equals("COMMON_DIALOG_POSITIVE_BTN_BG_COLOR") || key.equals("COMMON_DIALOG_NEGATIVE_BTN_LINE_COLOR") || key.equals("COMMON_DIALOG_NEGATIVE_BTN_TEXT_COLOR") || key.equals("COMMON_LIST_DIALOG_RADIO_DOT_COLOR") || key.equals("MATERIAL_STYLE_DIALOG_BTN_TEXT_COLOR") || key.equals("REWARD_HISTORY_DIALOG_TABLE_ROW_REWARD_TEXT_COLOR") || key.equals("CS_DIALOG_DROP_DOWN_ICON_COLOR") || key.equals("CS_DIALOG_SEND_BTN_BG_COLOR")
					|| key.equals("POPUP_AD_TITLE_TEXT_COLOR") || key.equals("POPUP_AD_DESC_TEXT_COLOR")
					|| key.equals("PORTRAIT_POPUP_AD_REWARD_CONDITION_ICON_COLOR") || key.equals("PORTRAIT_POPUP_AD_REWARD_CONDITION_TEXT_COLOR") || key.equals("LANDSCAPE_POPUP_AD_REWARD_CONDITION_ICON_COLOR") || key.equals("LANDSCAPE_POPUP_AD_REWARD_CONDITION_TEXT_COLOR")
					|| key.equals("POPUP_AD_REWARD_BTN_BG_COLOR") || key.equals("POPUP_AD_REWARD_BTN_TEXT_COLOR")){
				returnColor = (int)settings.get(key);
				// Only an exact -100 triggers the fallback; the theme color is read without its
				// own check, so a theme set to -100 comes back as -100.
				if(returnColor == -100)
					return (int)settings.get("OFFERWALL_THEME_COLOR");
				return (int)settings.get(key);
			}else if(key.equals("REWARD_HISTORY_BTN_LINE_COLOR") || key.equals("REWARD_HISTORY_BTN_TEXT_COLOR")){
				returnColor = (int)settings.get(key);
				if(returnColor == -100)
					return (int)settings.get("TOP_BAR_TEXT_COLOR");
				return (int)settings.get(key);
			}
			// Every other key is returned as stored, -100 included, so resource ids and plain ints
			// such as TOP_BAR_HEIGHT also pass through here unchanged.
			return (int)settings.get(key);
		}catch (Exception e){
			return returnColor;
		}
	}

	/**
	 * Returns false for a missing key and for a value that is not a Boolean, so a caller cannot
	 * tell an explicit false from a wrongly typed entry.
	 */
	public boolean getBoolean(String key){
		boolean returnBoolean = false;
		try{
			if(settings.containsKey(key) == false)
				return returnBoolean;
			return (boolean)settings.get(key);
		}catch (Exception e){
			return returnBoolean;
		}
	}

	/**
	 * Returns strings as stored for the plain-text keys and formats every other key as a color
	 * through getColor. Example: OFFERWALL_THEME_COLOR 0xff4169e1 becomes "#ff4169e1"; a key
	 * outside the text list that holds a Boolean or String yields "#0" because getColor returns 0.
	 */
	public String getText(String key){
		String returnText = "";
		
		try{
			if(settings.containsKey(key) == false)
				return returnText;
			if( key.equals("OFFERWALL_TITLE_TEXT") || key.equals("TERMS_OF_USE_OFFERWALL")
					|| key.equals("TOP_BAR_EXPAND_MENU_TITLE_TEXT")|| key.equals("TOP_BAR_EXPAND_MENU_SUB_TEXT")
					|| key.equals("BOTTOM_BAR_LINK_TEXT") || key.equals("BOTTOM_BAR_LINK_URL") || key.equals("PRIVACY_POLICE_DIALOG_CUSTOM_TEXT")
					|| key.equals("OFFERWALL_NAVIGATION_TOP_BAR_FAQ_BTN_TEXT") || key.equals("DEFAULT_LANGUAGE")) {
				// A stored null is returned as null here, not as the empty default.
				return (String) settings.get(key);
			} else if(key.equals("COMMON_DIALOG_POSITIVE_BTN_BG_COLOR") || key.equals("COMMON_DIALOG_NEGATIVE_BTN_LINE_COLOR") || key.equals("COMMON_DIALOG_NEGATIVE_BTN_TEXT_COLOR") || key.equals("COMMON_LIST_DIALOG_RADIO_DOT_COLOR") || key.equals("MATERIAL_STYLE_DIALOG_BTN_TEXT_COLOR") || key.equals("REWARD_HISTORY_DIALOG_TABLE_ROW_REWARD_TEXT_COLOR") || key.equals("CS_DIALOG_DROP_DOWN_ICON_COLOR") || key.equals("CS_DIALOG_SEND_BTN_BG_COLOR")
					|| key.equals("POPUP_AD_TITLE_TEXT_COLOR") || key.equals("POPUP_AD_DESC_TEXT_COLOR")
					|| key.equals("PORTRAIT_POPUP_AD_REWARD_CONDITION_ICON_COLOR") || key.equals("PORTRAIT_POPUP_AD_REWARD_CONDITION_TEXT_COLOR") || key.equals("LANDSCAPE_POPUP_AD_REWARD_CONDITION_ICON_COLOR") || key.equals("LANDSCAPE_POPUP_AD_REWARD_CONDITION_TEXT_COLOR")
					|| key.equals("POPUP_AD_REWARD_BTN_BG_COLOR") || key.equals("POPUP_AD_REWARD_BTN_TEXT_COLOR")) {
				// This -100 check repeats what getColor already does for these keys, so both
				// branches give the same string.
				if ((int) settings.get(key) == -100)
					return "#" + Integer.toHexString(getColor("OFFERWALL_THEME_COLOR"));
				return "#" + Integer.toHexString(getColor(key));
			} else if(key.equals("REWARD_HISTORY_BTN_LINE_COLOR") || key.equals("REWARD_HISTORY_BTN_TEXT_COLOR")) {
				if ((int) settings.get(key) == -100)
					return "#" + Integer.toHexString(getColor("TOP_BAR_TEXT_COLOR"));
				return "#" + Integer.toHexString(getColor(key));
			}

			// Integer.toHexString drops leading zeros, so a color with a zero alpha byte loses
			// digits: 0x00251904 becomes "#251904", and the plain int 48 in TOP_BAR_HEIGHT becomes
			// "#30".
			return "#" + Integer.toHexString(getColor(key));
		}catch (Exception e){
			// Reached when a text key holds a non-String; the trace is printed and an empty string
			// returned.
			e.printStackTrace();
			return returnText;
		}
	}

	/**
	 * Returns null for a missing key, a stored null or a value that is not an APSize, so callers
	 * have to handle null before reading dimensions.
	 */
	public APSize getSize(String key){
		APSize returnSize = null;
		try{
			if(settings.containsKey(key) == false)
				return returnSize;
			return (APSize)settings.get(key);
		}catch (Exception e){
			return returnSize;
		}
	}

	/**
	 * Among the defaults only OFFERWALL_TEXTVIEW_FONT is meant to hold a typeface, and it defaults
	 * to null, so this returns null until a caller merges a Typeface.
	 */
	public Typeface getTypeface(String key){
		Typeface returnTypeface = null;
		try{
			if(settings.containsKey(key) == false)
				return returnTypeface;
			return (Typeface)settings.get(key);
		}catch (Exception e){
			return returnTypeface;
		}
	}



	// The same lookups under the names other callers use.
	public int getInt(String key){
		// Going through getColor means fallback keys are rewritten: getInt on
		// COMMON_DIALOG_NEGATIVE_BTN_LINE_COLOR yields the theme color while it holds -100,
		// whereas getInt("TOP_BAR_HEIGHT") returns 48.
		return getColor(key);
	}

	/**
	 * Numbers read this way come back as hex color strings, not decimal text, since getText
	 * formats any key outside its text list through getColor.
	 */
	public String getString(String key){
		return getText(key);
	}
}
