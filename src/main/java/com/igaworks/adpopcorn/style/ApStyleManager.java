/*
 * Collects offerwall look-and-feel settings from the host app and forwards them to the object
 * returned by StyleConfig.getInstance(), which each method fetches again on every call. Callers
 * fill a HashMap<String, Object> keyed by the nested CustomStyle string constants and pass it to
 * setCustomOfferwallStyle, which hands it to mergeSettings, or to setTabCustomOfferwallStyle,
 * which hands it to applyStyleMap; clearCustomOfferwallStyle calls reset. Each deprecated
 * single-value setter builds a fresh map of one or two entries and sends it through mergeSettings
 * too, so all writers share one destination. ThemeStyle and Language only hold constant values,
 * and nothing here keeps state of its own.
 */
package com.igaworks.adpopcorn.style;

import java.util.HashMap;

/**
 * Every method is static and the other members are nested classes, so the class is used without
 * creating an instance. Each write goes to whatever StyleConfig.getInstance() returns at call
 * time, so settings from different callers in the app end up on that same target rather than on
 * anything held here.
 */
public class ApStyleManager {
	/**
	 * Int color constants written as eight-digit hex literals. Because each leading hex digit is
	 * F, the values are above Integer.MAX_VALUE read as unsigned numbers, so Java stores them as
	 * negative ints; keep them in int and do not treat them as a positive range. Being
	 * compile-time constants, they are read as ApStyleManager.ThemeStyle.BLUE_THEME with no outer
	 * instance, even though ThemeStyle is a non-static inner class.
	 */
	public class ThemeStyle
	{
		/**
		 * A caller can pass any of these to setThemeColor, which boxes it with Integer.valueOf and
		 * stores it under CustomStyle.OFFERWALL_THEME_COLOR.
		 */
		public static final int RED_THEME = 0xFF9D261C;    
		public static final int BLUE_THEME = 0xFF3D7CAF;
		public static final int YELLOW_THEME = 0xFFFFBA03;
	}
	/**
	 * Two-letter lowercase codes held as String constants, all declared in one statement. As
	 * compile-time constants they are inlined into the classes that read them, so changing a value
	 * here only reaches callers once those callers are recompiled.
	 */
	public class Language
	{

		public static final String KO = "ko",
								   EN = "en",
								   JA = "ja";
	}

	/**
	 * Hands the caller's map straight to mergeSettings without copying it or checking it for null
	 * here. Whether later edits to the same map are still seen, and what an empty or null map
	 * does, is up to mergeSettings. Keys are meant to be CustomStyle constants, and each value
	 * should match its key's type; the deprecated setters below show, for example, a String for
	 * OFFERWALL_TITLE_TEXT and an Integer for TOP_BAR_TEXT_COLOR.
	 */
	public static void setCustomOfferwallStyle(HashMap<String, Object> styleMap) {
		StyleConfig.getInstance().mergeSettings(styleMap);
	}
	
	/**
	 * Takes the same map shape as setCustomOfferwallStyle but calls applyStyleMap instead of
	 * mergeSettings. The two entry points can therefore treat settings already stored differently,
	 * so pick the one that matches the screen being styled. As above, the map is passed along
	 * uncopied and unchecked.
	 */
	public static void setTabCustomOfferwallStyle(HashMap<String, Object> styleMap){
		StyleConfig.getInstance().applyStyleMap(styleMap);
	}

	/**
	 * Calls reset on the StyleConfig instance. Both map setters and every deprecated setter write
	 * through that same instance, and this is the only method in this class that undoes what they
	 * stored.
	 */
	public static void clearCustomOfferwallStyle() {
		StyleConfig.getInstance().reset();
	}
		
	/**
	 * Wraps the title in a new single-entry map under OFFERWALL_TITLE_TEXT and merges it, so it
	 * acts like setCustomOfferwallStyle with just that key. A null title goes in as a null value,
	 * because HashMap accepts null values; what happens after that is decided by mergeSettings.
	 */
	@Deprecated
	public static void setOfferwallTitle(String title) {
		// A fresh map on each call means only this entry reaches mergeSettings. Keys already
		// stored are not listed, so whether they survive depends on the merge rules rather than on
		// this method.
		HashMap<String, Object> styleMap = new HashMap<String, Object>();
		styleMap.put(CustomStyle.OFFERWALL_TITLE_TEXT, title);
		StyleConfig.getInstance().mergeSettings(styleMap);		
	}
	
	/**
	 * Stores the int under TOP_BAR_TEXT_COLOR. Autoboxing turns it into an Integer, the same value
	 * type the neighbouring setters get from Integer.valueOf, so every color key receives one
	 * consistent type whichever setter wrote it.
	 */
	@Deprecated
	public static void setOfferwallTitleColor(int argb) {
		HashMap<String, Object> styleMap = new HashMap<String, Object>();
		styleMap.put(CustomStyle.TOP_BAR_TEXT_COLOR, argb);
		StyleConfig.getInstance().mergeSettings(styleMap);
	}	
	
	/**
	 * One color fills two keys, TOP_BAR_BG_COLOR and BOTTOM_BAR_BG_COLOR, in a single map, so both
	 * bars change in one merge. For example, passing ThemeStyle.BLUE_THEME stores that same
	 * Integer under both keys. To give the two bars different colors, call setCustomOfferwallStyle
	 * with a separate value for each key.
	 */
	@Deprecated
	public static void setOfferwallTitleBackgroundColor(int argb) {
		HashMap<String, Object> styleMap = new HashMap<String, Object>();
		styleMap.put(CustomStyle.TOP_BAR_BG_COLOR, argb);
		styleMap.put(CustomStyle.BOTTOM_BAR_BG_COLOR, argb);
		StyleConfig.getInstance().mergeSettings(styleMap);
	}
	
	/**
	 * Boxes the resource id and stores it under OFFERWALL_TITLE_LOGO_RESOURCE_ID. The id is not
	 * checked here, so zero or an id that does not exist reaches mergeSettings unchanged.
	 */
	@Deprecated
	public static void setOfferwallTitleLogo(int resourceId) {
		HashMap<String, Object> styleMap = new HashMap<String, Object>();
		styleMap.put(CustomStyle.OFFERWALL_TITLE_LOGO_RESOURCE_ID, Integer.valueOf(resourceId));
		StyleConfig.getInstance().mergeSettings(styleMap);
	}
	
	/**
	 * Boxes the color and merges it under OFFERWALL_THEME_COLOR. Any ThemeStyle constant fits:
	 * RED_THEME, for instance, becomes an Integer holding that negative int.
	 */
	@Deprecated
	public static void setThemeColor(int argb)
	{
		HashMap<String, Object> styleMap = new HashMap<String, Object>();
		styleMap.put(CustomStyle.OFFERWALL_THEME_COLOR,Integer.valueOf(argb));
		StyleConfig.getInstance().mergeSettings(styleMap);
	}
		
	
	/**
	 * Key strings for the style map. Lookups compare these strings by value, so a caller may use
	 * the constant or the same literal. Any two keys with equal strings would share one map entry.
	 * Most values spell out their constant's name, but some do not, as noted at each one, so
	 * always use the constant rather than writing its name as a literal. All keys are compile-time
	 * constants inlined into callers, and they are read as ApStyleManager.CustomStyle.X with no
	 * outer instance. Deprecated keys still compile and can still be put in the map.
	 */
	public class CustomStyle
	{
		//common
		public static final String  OFFERWALL_THEME_COLOR = "OFFERWALL_THEME_COLOR"; 
		
		//navigation bar
		public static final String  OFFERWALL_TITLE_TEXT = "OFFERWALL_TITLE_TEXT";
		/**
		 * setOfferwallTitleLogo stores an Integer under this key, so a map built by hand should
		 * use an Integer value too.
		 */
		public static final String  OFFERWALL_TITLE_LOGO_RESOURCE_ID = "OFFERWALL_TITLE_LOGO_RESOURCE_ID";
		/**
		 * setOfferwallTitleColor writes an Integer under this key. It is a separate entry from
		 * BOTTOM_BAR_TEXT_COLOR, so setting one leaves the other out of that map.
		 */
		public static final String  TOP_BAR_TEXT_COLOR = "TOP_BAR_TEXT_COLOR";
		public static final String  TOP_BAR_TEXT_SIZE_DP = "TOP_BAR_TEXT_SIZE_DP";
		public static final String  TOP_BAR_TEXT_BOLD = "TOP_BAR_TEXT_BOLD";
		/**
		 * setOfferwallTitleBackgroundColor writes this key together with BOTTOM_BAR_BG_COLOR. A
		 * map that carries only this key leaves the bottom bar out of that merge.
		 */
		public static final String  TOP_BAR_BG_COLOR = "TOP_BAR_BG_COLOR";
		public static final String  TOP_BAR_HEIGHT = "TOP_BAR_HEIGHT";
		/**
		 * A different string from TOP_BAR_BACK_BTN_RESOURCE_ID further down, so the close and back
		 * buttons take separate resource entries.
		 */
		public static final String  TOP_BAR_CLOSE_BTN_RESOURCE_ID = "TOP_BAR_CLOSE_BTN_RESOURCE_ID";
		
		/**
		 * Deprecated together with TOP_BAR_CLOSE_BTN_RESOURCE_HEIGHT.
		 * TOP_BAR_CLOSE_BTN_RESOURCE_SIZE further down is the non-deprecated key with a related
		 * name, and it is a different string, so a value put under one is not found under the
		 * other.
		 */
		@Deprecated
		public static final String  TOP_BAR_CLOSE_BTN_RESOURCE_WIDTH = "TOP_BAR_CLOSE_BTN_RESOURCE_WIDTH";
		@Deprecated
		public static final String  TOP_BAR_CLOSE_BTN_RESOURCE_HEIGHT = "TOP_BAR_CLOSE_BTN_RESOURCE_HEIGHT";
		
		
		//bottom bar
		public static final String  BOTTOM_BAR_BG_COLOR = "BOTTOM_BAR_BG_COLOR";
		/**
		 * The bottom bar's text and icon colors are separate keys, so each must be put on its own.
		 * DISABLE_BOTTOM_BAR_ICON further down is yet another independent entry.
		 */
		public static final String  BOTTOM_BAR_TEXT_COLOR = "BOTTOM_BAR_TEXT_COLOR";
		public static final String  BOTTOM_BAR_ICON_COLOR = "BOTTOM_BAR_ICON_COLOR";
		public static final String  BOTTOM_BAR_HEIGHT = "BOTTOM_BAR_HEIGHT";
		
		//badge
		public static final String  INSTALL_TYPE_BADGE_COLOR = "INSTALL_TYPE_BADGE_COLOR";
		/**
		 * The badge keys come in color and text-color pairs for the install, execute and other
		 * types. Each string is distinct, so setting a badge color does not set the matching text
		 * color.
		 */
		public static final String  INSTALL_TYPE_BADGE_TEXT_COLOR = "INSTALL_TYPE_BADGE_TEXT_COLOR";
		public static final String  EXECUTE_TYPE_BADGE_COLOR = "EXECUTE_TYPE_BADGE_COLOR";
		public static final String  EXECUTE_TYPE_BADGE_TEXT_COLOR = "EXECUTE_TYPE_BADGE_TEXT_COLOR";
		public static final String  OTHER_TYPE_BADGE_COLOR = "OTHER_TYPE_BADGE_COLOR";
		public static final String  OTHER_TYPE_BADGE_TEXT_COLOR = "OTHER_TYPE_BADGE_TEXT_COLOR";
		
		/**
		 * These COMING_SOON_ keys are strings of their own, apart from
		 * CAMPAIGN_LIST_COMING_SOON_BADGE_SIZE and CAMPAIGN_LIST_COMING_SOON_REWARD_VIEW_OPACITY
		 * further down.
		 */
		public static final String COMING_SOON_LAYOUT_BG_COLOR = "COMING_SOON_LAYOUT_BG_COLOR";
		public static final String COMING_SOON_BADGE_COLOR = "COMING_SOON_BADGE_COLOR";
		public static final String COMING_SOON_BADGE_LINE_COLOR = "COMING_SOON_BADGE_LINE_COLOR";
		public static final String COMING_SOON_BADGE_TEXT_COLOR = "COMING_SOON_BADGE_TEXT_COLOR";
		public static final String COMING_SOON_BADGE_DESC_TEXT_COLOR = "COMING_SOON_BADGE_DESC_TEXT_COLOR";
		public static final String COMING_SOON_BADGE_DESC_TEXT_SIZE_DP = "COMING_SOON_BADGE_DESC_TEXT_SIZE_DP";
		
		//campaign dialog
		public static final String  CAMPAIGN_DIALOG_TOP_LAYOUT_BG_COLOR = "CAMPAIGN_DIALOG_TOP_LAYOUT_BG_COLOR";
		/**
		 * The campaign dialog keys are grouped by layout and button. Positive and negative buttons
		 * use separate keys, and only the negative button has a _LINE_COLOR key in this group.
		 */
		public static final String  CAMPAIGN_DIALOG_BOTTOM_LAYOUT_BG_COLOR = "CAMPAIGN_DIALOG_BOTTOM_LAYOUT_BG_COLOR";
		public static final String  CAMPAIGN_DIALOG_POSITIVE_BTN_BG_COLOR = "CAMPAIGN_DIALOG_POSITIVE_BTN_BG_COLOR";
		public static final String  CAMPAIGN_DIALOG_POSITIVE_BTN_TEXT_COLOR = "CAMPAIGN_DIALOG_POSITIVE_BTN_TEXT_COLOR";
		
		public static final String  CAMPAIGN_DIALOG_NEGATIVE_BTN_LINE_COLOR = "CAMPAIGN_DIALOG_NEGATIVE_BTN_LINE_COLOR";
		public static final String  CAMPAIGN_DIALOG_NEGATIVE_BTN_BG_COLOR = "CAMPAIGN_DIALOG_NEGATIVE_BTN_BG_COLOR";
		public static final String  CAMPAIGN_DIALOG_NEGATIVE_BTN_TEXT_COLOR = "CAMPAIGN_DIALOG_NEGATIVE_BTN_TEXT_COLOR";
		
		/**
		 * The CAMPAIGN_LIST_REWARD_VIEW_ keys further down are different strings, so the reward
		 * view in the dialog and in the list are styled through separate entries.
		 */
		public static final String  CAMPAIGN_DIALOG_REWARD_VIEW_LINE_COLOR = "CAMPAIGN_DIALOG_REWARD_VIEW_LINE_COLOR";
		public static final String  CAMPAIGN_DIALOG_REWARD_VIEW_TEXT_COLOR = "CAMPAIGN_DIALOG_REWARD_VIEW_TEXT_COLOR";
		
		/**
		 * The deprecated REWARD_VIEW_ keys share their suffixes with keys that carry a
		 * CAMPAIGN_DIALOG_ or CAMPAIGN_LIST_ prefix. Because the strings differ, putting a value
		 * under one of these does not set the prefixed key.
		 */
		@Deprecated
		public static final String  REWARD_VIEW_LINE_COLOR = "REWARD_VIEW_LINE_COLOR";
		@Deprecated
		public static final String  REWARD_VIEW_TEXT_COLOR = "REWARD_VIEW_TEXT_COLOR";
		@Deprecated
		public static final String  REWARD_VIEW_CHECKED_TEXT_COLOR = "REWARD_VIEW_CHECKED_TEXT_COLOR";	
		
		//common dialog
		public static final String  COMMON_DIALOG_POSITIVE_BTN_BG_COLOR = "COMMON_DIALOG_POSITIVE_BTN_BG_COLOR";
		/**
		 * These common dialog keys follow the same positive and negative button layout as the
		 * campaign dialog keys, but they are distinct strings, so the two dialogs are styled
		 * independently.
		 */
		public static final String  COMMON_DIALOG_POSITIVE_BTN_TEXT_COLOR = "COMMON_DIALOG_POSITIVE_BTN_TEXT_COLOR";
		
		public static final String  COMMON_DIALOG_NEGATIVE_BTN_LINE_COLOR = "COMMON_DIALOG_NEGATIVE_BTN_LINE_COLOR";
		public static final String  COMMON_DIALOG_NEGATIVE_BTN_BG_COLOR = "COMMON_DIALOG_NEGATIVE_BTN_BG_COLOR";
		public static final String  COMMON_DIALOG_NEGATIVE_BTN_TEXT_COLOR = "COMMON_DIALOG_NEGATIVE_BTN_TEXT_COLOR";
		
		/**
		 * Deprecated like the other marked keys; it still compiles and can still be put in a map.
		 */
		@Deprecated
		public static final String  TERMS_OF_USE_OFFERWALL = "TERMS_OF_USE_OFFERWALL";
		
		public static final String OFFERWALL_NAVIGATION_TOP_BAR_MODE = "OFFERWALL_NAVIGATION_TOP_BAR_MODE";
	
		/**
		 * A different string from OFFERWALL_TITLE_LOGO_RESOURCE_ID above, so the logo's id and its
		 * size are two separate entries.
		 */
		public static final String OFFERWALL_TITLE_LOGO_RESOURCE_SIZE = "OFFERWALL_TITLE_LOGO_RESOURCE_SIZE";
		public static final String OFFERWALL_BG_COLOR = "OFFERWALL_BG_COLOR";
		public static final String OFFERWALL_LR_PADDING = "OFFERWALL_LR_PADDING";
		public static final String OFFERWALL_TOP_PADDING = "OFFERWALL_TOP_PADDING";
		public static final String OFFERWALL_TEXTVIEW_FONT = "OFFERWALL_TEXTVIEW_FONT";
		public static final String OFFERWALL_TEXTVIEW_LINE_SPACE = "OFFERWALL_TEXTVIEW_LINE_SPACE";
		public static final String REWARD_HISTORY_DIALOG_LR_PADDING = "REWARD_HISTORY_DIALOG_LR_PADDING";
		public static final String REWARD_HISTORY_DIALOG_TOP_PADDING = "REWARD_HISTORY_DIALOG_TOP_PADDING";
		public static final String CS_DIALOG_LR_PADDING = "CS_DIALOG_LR_PADDING";
		public static final String CS_DIALOG_TOP_PADDING = "CS_DIALOG_TOP_PADDING";
		/**
		 * One enable key exists for each of three surfaces: the offerwall, the reward history
		 * dialog and the CS dialog. Each must be set on its own.
		 */
		public static final String ENABLE_OFFERWALL_TOP_BAR_SHADOW = "ENABLE_OFFERWALL_TOP_BAR_SHADOW";
		public static final String ENABLE_REWARD_HISTORY_DIALOG_TOP_BAR_SHADOW = "ENABLE_REWARD_HISTORY_DIALOG_TOP_BAR_SHADOW";
		public static final String ENABLE_CS_DIALOG_TOP_BAR_SHADOW = "ENABLE_CS_DIALOG_TOP_BAR_SHADOW";
		
		/**
		 * Deprecated. The ENABLE_..._TOP_BAR_SHADOW keys above and
		 * ALWAYS_SHOW_OFFERWALL_TOP_BAR_SHADOW below are different strings, so a value under this
		 * key is a separate map entry from all of them.
		 */
		@Deprecated
		public static final String TOP_BAR_SHADOW = "TOP_BAR_SHADOW";
		
		public static final String ALWAYS_SHOW_OFFERWALL_TOP_BAR_SHADOW = "ALWAYS_SHOW_OFFERWALL_TOP_BAR_SHADOW";
		public static final String SHADOW_BAR_HEIGHT_DP = "SHADOW_BAR_HEIGHT_DP";
		public static final String SHADOW_BAR_RESOURCE_ID = "SHADOW_BAR_RESOURCE_ID";
		public static final String SPECIAL_OFFER_TOP_ROUND_DP = "SPECIAL_OFFER_TOP_ROUND_DP";
		public static final String SPECIAL_OFFER_BOTTOM_MARGIN_DP = "SPECIAL_OFFER_BOTTOM_MARGIN_DP";
		/**
		 * The non-deprecated counterpart by name of the deprecated
		 * TOP_BAR_CLOSE_BTN_RESOURCE_WIDTH and _HEIGHT keys. The strings differ, so a map that
		 * uses the old keys does not set this one.
		 */
		public static final String TOP_BAR_CLOSE_BTN_RESOURCE_SIZE = "TOP_BAR_CLOSE_BTN_RESOURCE_SIZE";
		public static final String TOP_BAR_BACK_BTN_RESOURCE_ID = "TOP_BAR_BACK_BTN_RESOURCE_ID";
		public static final String TOP_BAR_BACK_BTN_RESOURCE_SIZE = "TOP_BAR_BACK_BTN_RESOURCE_SIZE";
		/**
		 * The CAMPAIGN_LIST_ keys below cover the list's background, divider, corners, icons,
		 * badges and reward view. SCHEDULE_CAMPAIGN_LIST_DIVIDER_COLOR further down is a separate
		 * divider key.
		 */
		public static final String CAMPAIGN_LIST_BG_COLOR = "CAMPAIGN_LIST_BG_COLOR";
		public static final String CAMPAIGN_LIST_DIVIDER_COLOR = "CAMPAIGN_LIST_DIVIDER_COLOR";
		public static final String CAMPAIGN_LIST_CORNER_ROUND_DP = "CAMPAIGN_LIST_CORNER_ROUND_DP";
		public static final String CAMPAIGN_LIST_FOOTER_MARGIN_DP = "CAMPAIGN_LIST_FOOTER_MARGIN_DP";
		public static final String CAMPAIGN_LIST_APP_ICON_SIZE = "CAMPAIGN_LIST_APP_ICON_SIZE";
		public static final String CAMPAIGN_LIST_TITLE_TEXT_COLOR = "CAMPAIGN_LIST_TITLE_TEXT_COLOR";
		public static final String CAMPAIGN_LIST_TITLE_TEXT_SIZE_DP = "CAMPAIGN_LIST_TITLE_TEXT_SIZE_DP";
		public static final String CAMPAIGN_LIST_BADGE_SIZE = "CAMPAIGN_LIST_BADGE_SIZE";
		public static final String CAMPAIGN_LIST_BADGE_TEXT_SIZE_DP = "CAMPAIGN_LIST_BADGE_TEXT_SIZE_DP";
		public static final String CAMPAIGN_LIST_COMING_SOON_BADGE_SIZE = "CAMPAIGN_LIST_COMING_SOON_BADGE_SIZE";
		public static final String CAMPAIGN_LIST_REWARD_VIEW_LINE_COLOR = "CAMPAIGN_LIST_REWARD_VIEW_LINE_COLOR";
		public static final String CAMPAIGN_LIST_REWARD_VIEW_TEXT_COLOR = "CAMPAIGN_LIST_REWARD_VIEW_TEXT_COLOR";
		/**
		 * Only the list has a non-deprecated checked-text-color key. The dialog group has no
		 * CAMPAIGN_DIALOG_REWARD_VIEW_CHECKED_TEXT_COLOR.
		 */
		public static final String CAMPAIGN_LIST_REWARD_VIEW_CHECKED_TEXT_COLOR = "CAMPAIGN_LIST_REWARD_VIEW_CHECKED_TEXT_COLOR";
		public static final String CAMPAIGN_LIST_REWARD_VIEW_SIZE = "CAMPAIGN_LIST_REWARD_VIEW_SIZE";
		public static final String CAMPAIGN_LIST_REWARD_VIEW_TEXT_SIZE_DP = "CAMPAIGN_LIST_REWARD_VIEW_TEXT_SIZE_DP";
		public static final String CAMPAIGN_LIST_REWARD_VIEW_CORNER_ROUND_DP = "CAMPAIGN_LIST_REWARD_VIEW_CORNER_ROUND_DP";
		public static final String CAMPAIGN_LIST_REWARD_VIEW_STROKE_DP = "CAMPAIGN_LIST_REWARD_VIEW_STROKE_DP";
		public static final String CAMPAIGN_LIST_COMING_SOON_REWARD_VIEW_OPACITY = "CAMPAIGN_LIST_COMING_SOON_REWARD_VIEW_OPACITY";
		public static final String CAMPAIGN_DIALOG_TITLE_TEXT_COLOR = "CAMPAIGN_DIALOG_TITLE_TEXT_COLOR";
		public static final String CAMPAIGN_DIALOG_TITLE_TEXT_SIZE_DP = "CAMPAIGN_DIALOG_TITLE_TEXT_SIZE_DP";
		public static final String CAMPAIGN_DIALOG_DESC_TEXT_COLOR = "CAMPAIGN_DIALOG_DESC_TEXT_COLOR";
		public static final String CAMPAIGN_DIALOG_DESC_TEXT_SIZE_DP = "CAMPAIGN_DIALOG_DESC_TEXT_SIZE_DP";
		public static final String CAMPAIGN_DIALOG_MIDDLE_LAYOUT_BG_COLOR = "CAMPAIGN_DIALOG_MIDDLE_LAYOUT_BG_COLOR";
		public static final String CAMPAIGN_DIALOG_BOTTOM_DIVIDER_COLOR = "CAMPAIGN_DIALOG_BOTTOM_DIVIDER_COLOR";
		public static final String CAMPAIGN_DIALOG_APP_ICON_SIZE = "CAMPAIGN_DIALOG_APP_ICON_SIZE";
		public static final String CAMPAIGN_DIALOG_BADGE_SIZE = "CAMPAIGN_DIALOG_BADGE_SIZE";
		public static final String CAMPAIGN_DIALOG_BADGE_TEXT_SIZE_DP = "CAMPAIGN_DIALOG_BADGE_TEXT_SIZE_DP";
		/**
		 * Deprecated, while its list counterpart CAMPAIGN_LIST_REWARD_VIEW_SIZE is not. The two
		 * are different strings.
		 */
		@Deprecated
		public static final String CAMPAIGN_DIALOG_REWARD_VIEW_SIZE = "CAMPAIGN_DIALOG_REWARD_VIEW_SIZE";
		public static final String CAMPAIGN_DIALOG_REWARD_VIEW_TEXT_SIZE_DP = "CAMPAIGN_DIALOG_REWARD_VIEW_TEXT_SIZE_DP";
		public static final String CAMPAIGN_DIALOG_REWARD_VIEW_CORNER_ROUND_DP = "CAMPAIGN_DIALOG_REWARD_VIEW_CORNER_ROUND_DP";
		public static final String CAMPAIGN_DIALOG_REWARD_VIEW_STROKE_DP = "CAMPAIGN_DIALOG_REWARD_VIEW_STROKE_DP";
		public static final String CAMPAIGN_DIALOG_EXCHANGE_BTN_POSITION = "CAMPAIGN_DIALOG_EXCHANGE_BTN_POSITION";
		public static final String CAMPAIGN_DIALOG_POSITIVE_BTN_SIZE = "CAMPAIGN_DIALOG_POSITIVE_BTN_SIZE";
		public static final String CAMPAIGN_DIALOG_NEGATIVE_BTN_SIZE = "CAMPAIGN_DIALOG_NEGATIVE_BTN_SIZE";
		public static final String CAMPAIGN_DIALOG_BTN_CORNER_ROUND_DP = "CAMPAIGN_DIALOG_BTN_CORNER_ROUND_DP";
		public static final String CAMPAIGN_DIALOG_BTN_STROKE_DP = "CAMPAIGN_DIALOG_BTN_STROKE_DP";
		public static final String CAMPAIGN_DIALOG_POSITIVE_BTN_TEXT_SIZE_DP = "CAMPAIGN_DIALOG_POSITIVE_BTN_TEXT_SIZE_DP";
		public static final String CAMPAIGN_DIALOG_NEGATIVE_BTN_TEXT_SIZE_DP = "CAMPAIGN_DIALOG_NEGATIVE_BTN_TEXT_SIZE_DP";
		/**
		 * The COMMON_DIALOG_ size, corner and stroke keys mirror the CAMPAIGN_DIALOG_ ones above
		 * but are distinct strings, so values must be set for each dialog family.
		 */
		public static final String COMMON_DIALOG_CORNER_ROUND_DP = "COMMON_DIALOG_CORNER_ROUND_DP";
		public static final String COMMON_DIALOG_POSITIVE_BTN_SIZE = "COMMON_DIALOG_POSITIVE_BTN_SIZE";
		public static final String COMMON_DIALOG_NEGATIVE_BTN_SIZE = "COMMON_DIALOG_NEGATIVE_BTN_SIZE";
		public static final String COMMON_DIALOG_BTN_CORNER_ROUND_DP = "COMMON_DIALOG_BTN_CORNER_ROUND_DP";
		public static final String COMMON_DIALOG_BTN_STROKE_DP = "COMMON_DIALOG_BTN_STROKE_DP";
		public static final String COMMON_DIALOG_POSITIVE_BTN_TEXT_SIZE_DP = "COMMON_DIALOG_POSITIVE_BTN_TEXT_SIZE_DP";
		public static final String COMMON_DIALOG_NEGATIVE_BTN_TEXT_SIZE_DP = "COMMON_DIALOG_NEGATIVE_BTN_TEXT_SIZE_DP";
		public static final String COMMON_DIALOG_TITLE_TEXT_COLOR = "COMMON_DIALOG_TITLE_TEXT_COLOR";
		public static final String COMMON_DIALOG_TITLE_TEXT_SIZE_DP = "COMMON_DIALOG_TITLE_TEXT_SIZE_DP";
		public static final String COMMON_DIALOG_MESSAGE_TEXT_COLOR = "COMMON_DIALOG_MESSAGE_TEXT_COLOR";
		public static final String COMMON_DIALOG_MESSAGE_TEXT_SIZE_DP = "COMMON_DIALOG_MESSAGE_TEXT_SIZE_DP";
		public static final String REWARD_HISTORY_BTN_SIZE = "REWARD_HISTORY_BTN_SIZE";
		public static final String REWARD_HISTORY_BTN_TEXT_COLOR = "REWARD_HISTORY_BTN_TEXT_COLOR";
		public static final String REWARD_HISTORY_BTN_TEXT_SIZE_DP = "REWARD_HISTORY_BTN_TEXT_SIZE_DP";
		public static final String REWARD_HISTORY_BTN_LINE_COLOR = "REWARD_HISTORY_BTN_LINE_COLOR";
		/**
		 * The string has a double underscore before CORNER, unlike the constant's name. Only the
		 * constant, or that exact string, reaches this entry; writing the name out as a literal
		 * would make a new, unrelated key.
		 */
		public static final String REWARD_HISTORY_BTN_CORNER_ROUND_DP = "REWARD_HISTORY_BTN__CORNER_ROUND_DP";
		public static final String COMMON_LIST_DIALOG_TITLE_TEXT_COLOR = "COMMON_LIST_DIALOG_TITLE_TEXT_COLOR";
		public static final String COMMON_LIST_DIALOG_TITLE_TEXT_SIZE_DP = "COMMON_LIST_DIALOG_TITLE_TEXT_SIZE_DP";
		public static final String COMMON_LIST_DIALOG_DIVIDER_COLOR = "COMMON_LIST_DIALOG_DIVIDER_COLOR";
		public static final String COMMON_LIST_DIALOG_RADIO_DOT_COLOR = "COMMON_LIST_DIALOG_RADIO_DOT_COLOR";
		/**
		 * Separate switches for the campaign dialog and the common dialog, so enabling one leaves
		 * the other unset in that map.
		 */
		public static final String USE_MATERIAL_STYLE_CAMPAIGN_DIALOG = "USE_MATERIAL_STYLE_CAMPAIGN_DIALOG";
		public static final String USE_MATERIAL_STYLE_COMMON_DIALOG = "USE_MATERIAL_STYLE_COMMON_DIALOG";
		public static final String MATERIAL_STYLE_DIALOG_BTN_TEXT_COLOR = "MATERIAL_STYLE_DIALOG_BTN_TEXT_COLOR";
		public static final String MATERIAL_STYLE_COMMON_DIALOG_TITLE_DIVIDER_COLOR = "MATERIAL_STYLE_COMMON_DIALOG_TITLE_DIVIDER_COLOR";
		public static final String REWARD_HISTORY_DIALOG_TABLE_HEAD_BG_COLOR = "REWARD_HISTORY_DIALOG_TABLE_HEAD_BG_COLOR";
		public static final String REWARD_HISTORY_DIALOG_TABLE_HEAD_TEXT_COLOR = "REWARD_HISTORY_DIALOG_TABLE_HEAD_TEXT_COLOR";
		public static final String REWARD_HISTORY_DIALOG_TABLE_HEAD_TEXT_SIZE_DP = "REWARD_HISTORY_DIALOG_TABLE_HEAD_TEXT_SIZE_DP";
		public static final String REWARD_HISTORY_DIALOG_TABLE_ROW_TEXT_COLOR = "REWARD_HISTORY_DIALOG_TABLE_ROW_TEXT_COLOR";
		public static final String REWARD_HISTORY_DIALOG_TABLE_ROW_TEXT_SIZE_DP = "REWARD_HISTORY_DIALOG_TABLE_ROW_TEXT_SIZE_DP";
		public static final String REWARD_HISTORY_DIALOG_TABLE_ROW_REWARD_TEXT_COLOR = "REWARD_HISTORY_DIALOG_TABLE_ROW_REWARD_TEXT_COLOR";
		public static final String REWARD_HISTORY_DIALOG_TABLE_ROW_REWARD_TEXT_SIZE_DP = "REWARD_HISTORY_DIALOG_TABLE_ROW_REWARD_TEXT_SIZE_DP";
		public static final String REWARD_HISTORY_DIALOG_TABLE_DIVIDER_COLOR = "REWARD_HISTORY_DIALOG_TABLE_DIVIDER_COLOR";
		/**
		 * The CS dialog keys below come in BG_COLOR, STROKE_COLOR and STROKE_DP groups for each
		 * layout: FAQ, campaign, name-phone, email and message.
		 */
		public static final String CS_DIALOG_ALL_LAYOUT_CORNER_ROUND_DP = "CS_DIALOG_ALL_LAYOUT_CORNER_ROUND_DP";
		public static final String CS_DIALOG_DROP_DOWN_ICON_COLOR = "CS_DIALOG_DROP_DOWN_ICON_COLOR";
		public static final String CS_DIALOG_FAQ_LAYOUT_BG_COLOR = "CS_DIALOG_FAQ_LAYOUT_BG_COLOR";
		public static final String CS_DIALOG_FAQ_LAYOUT_STROKE_COLOR = "CS_DIALOG_FAQ_LAYOUT_STROKE_COLOR";
		public static final String CS_DIALOG_FAQ_LAYOUT_STROKE_DP = "CS_DIALOG_FAQ_LAYOUT_STROKE_DP";
		public static final String CS_DIALOG_CAMPAIGN_LAYOUT_BG_COLOR = "CS_DIALOG_CAMPAIGN_LAYOUT_BG_COLOR";
		public static final String CS_DIALOG_CAMPAIGN_LAYOUT_STROKE_COLOR = "CS_DIALOG_CAMPAIGN_LAYOUT_STROKE_COLOR";
		public static final String CS_DIALOG_CAMPAIGN_LAYOUT_STROKE_DP = "CS_DIALOG_CAMPAIGN_LAYOUT_STROKE_DP";
		public static final String CS_DIALOG_NAME_PHONE_LAYOUT_BG_COLOR = "CS_DIALOG_NAME_PHONE_LAYOUT_BG_COLOR";
		public static final String CS_DIALOG_NAME_PHONE_LAYOUT_STROKE_COLOR = "CS_DIALOG_NAME_PHONE_LAYOUT_STROKE_COLOR";
		public static final String CS_DIALOG_NAME_PHONE_LAYOUT_STROKE_DP = "CS_DIALOG_NAME_PHONE_LAYOUT_STROKE_DP";
		public static final String CS_DIALOG_EMAIL_LAYOUT_BG_COLOR = "CS_DIALOG_EMAIL_LAYOUT_BG_COLOR";
		public static final String CS_DIALOG_EMAIL_LAYOUT_STROKE_COLOR = "CS_DIALOG_EMAIL_LAYOUT_STROKE_COLOR";
		public static final String CS_DIALOG_EMAIL_LAYOUT_STROKE_DP = "CS_DIALOG_EMAIL_LAYOUT_STROKE_DP";
		public static final String CS_DIALOG_MESSAGE_LAYOUT_BG_COLOR = "CS_DIALOG_MESSAGE_LAYOUT_BG_COLOR";
		public static final String CS_DIALOG_MESSAGE_LAYOUT_STROKE_COLOR = "CS_DIALOG_MESSAGE_LAYOUT_STROKE_COLOR";
		public static final String CS_DIALOG_MESSAGE_LAYOUT_STROKE_DP = "CS_DIALOG_MESSAGE_LAYOUT_STROKE_DP";
		public static final String CS_DIALOG_SEND_BTN_SIZE = "CS_DIALOG_SEND_BTN_SIZE";
		public static final String CS_DIALOG_SEND_BTN_TEXT_COLOR = "CS_DIALOG_SEND_BTN_TEXT_COLOR";
		public static final String CS_DIALOG_SEND_BTN_TEXT_SIZE_DP = "CS_DIALOG_SEND_BTN_TEXT_SIZE_DP";
		public static final String CS_DIALOG_SEND_BTN_BG_COLOR = "CS_DIALOG_SEND_BTN_BG_COLOR";
		public static final String CS_DIALOG_SEND_BTN_CORNER_ROUND_DP = "CS_DIALOG_SEND_BTN_CORNER_ROUND_DP";
		/**
		 * These DIALOG_ keys carry no dialog-family prefix, so one entry applies to whichever
		 * dialogs read it.
		 */
		public static final String DIALOG_BG_OPACITY = "DIALOG_BG_OPACITY";
		public static final String DIALOG_DIVIDER_LR_PADDING = "DIALOG_DIVIDER_LR_PADDING";
		public static final String DISABLE_CAMPAIGN_BADGE = "DISABLE_CAMPAIGN_BADGE";
		public static final String ENABLE_TOP_BAR_EXPAND_MENU = "ENABLE_TOP_BAR_EXPAND_MENU";
		public static final String TOP_BAR_EXPAND_MENU_BG_COLOR = "TOP_BAR_EXPAND_MENU_BG_COLOR";
		public static final String TOP_BAR_EXPAND_MENU_HEIGHT = "TOP_BAR_EXPAND_MENU_HEIGHT";
		public static final String TOP_BAR_EXPAND_MENU_TITLE_TEXT = "TOP_BAR_EXPAND_MENU_TITLE_TEXT";
		public static final String TOP_BAR_EXPAND_MENU_TITLE_TEXT_SIZE_DP = "TOP_BAR_EXPAND_MENU_TITLE_TEXT_SIZE_DP";
		public static final String TOP_BAR_EXPAND_MENU_TITLE_TEXT_COLOR = "TOP_BAR_EXPAND_MENU_TITLE_TEXT_COLOR";
		public static final String TOP_BAR_EXPAND_MENU_TITLE_TEXT_LR_PADDING = "TOP_BAR_EXPAND_MENU_TITLE_TEXT_LR_PADDING";
		public static final String TOP_BAR_EXPAND_MENU_TITLE_TEXT_BOTTOM_PADDING = "TOP_BAR_EXPAND_MENU_TITLE_TEXT_BOTTOM_PADDING";
		public static final String TOP_BAR_EXPAND_MENU_SUB_TEXT = "TOP_BAR_EXPAND_MENU_SUB_TEXT";
		public static final String TOP_BAR_EXPAND_MENU_SUB_TEXT_SIZE_DP = "TOP_BAR_EXPAND_MENU_SUB_TEXT_SIZE_DP";
		public static final String TOP_BAR_EXPAND_MENU_SUB_TEXT_COLOR = "TOP_BAR_EXPAND_MENU_SUB_TEXT_COLOR";
		public static final String TOP_BAR_EXPAND_MENU_SUB_TEXT_LR_PADDING = "TOP_BAR_EXPAND_MENU_SUB_TEXT_LR_PADDING";
		/**
		 * BOTTOM_BAR_LINK_TEXT and BOTTOM_BAR_CLICKABLE_LINK_TEXT are two distinct entries, set
		 * separately from BOTTOM_BAR_LINK_URL.
		 */
		public static final String BOTTOM_BAR_LINK_TEXT = "BOTTOM_BAR_LINK_TEXT";
		public static final String BOTTOM_BAR_CLICKABLE_LINK_TEXT = "BOTTOM_BAR_CLICKABLE_LINK_TEXT";
		public static final String BOTTOM_BAR_LINK_URL = "BOTTOM_BAR_LINK_URL";
		public static final String PRIVACY_POLICE_DIALOG_CUSTOM_TEXT = "PRIVACY_POLICE_DIALOG_CUSTOM_TEXT";
		public static final String PRIVACY_POLICE_DIALOG_MAIN_TITLE_SIZE_DP = "PRIVACY_POLICE_DIALOG_MAIN_TITLE_SIZE_DP";
		public static final String PRIVACY_POLICE_DIALOG_MAIN_TITLE_TEXT_COLOR = "PRIVACY_POLICE_DIALOG_MAIN_TITLE_TEXT_COLOR";
		public static final String PRIVACY_POLICE_DIALOG_DESC_PADDING = "PRIVACY_POLICE_DIALOG_DESC_PADDING";
		public static final String PRIVACY_POLICE_DIALOG_DESC_BACKGROUND_COLOR = "PRIVACY_POLICE_DIALOG_DESC_BACKGROUND_COLOR";
		public static final String PRIVACY_POLICE_DIALOG_DESC_SUB_TITLE_SIZE_DP = "PRIVACY_POLICE_DIALOG_DESC_SUB_TITLE_SIZE_DP";
		public static final String PRIVACY_POLICE_DIALOG_DESC_SUB_TITLE_TEXT_COLOR = "PRIVACY_POLICE_DIALOG_DESC_SUB_TITLE_TEXT_COLOR";
		public static final String PRIVACY_POLICE_DIALOG_DESC_MESSAGE_TEXT_SIZE_DP = "PRIVACY_POLICE_DIALOG_DESC_MESSAGE_TEXT_SIZE_DP";
		public static final String PRIVACY_POLICE_DIALOG_DESC_MESSAGE_TEXT_COLOR = "PRIVACY_POLICE_DIALOG_DESC_MESSAGE_TEXT_COLOR";
		public static final String PRIVACY_POLICE_DIALOG_CHECKBOX_SIZE = "PRIVACY_POLICE_DIALOG_CHECKBOX_SIZE";
		/**
		 * The constant names say OFF and ON, but the strings say NORMAL and SELECT; the map is
		 * keyed by those strings.
		 */
		public static final String PRIVACY_POLICE_DIALOG_CHECKBOX_OFF_RESOURCE_ID = "PRIVACY_POLICE_DIALOG_NORMAL_CHECKBOX_RESOURCE_ID";
		public static final String PRIVACY_POLICE_DIALOG_CHECKBOX_ON_RESOURCE_ID = "PRIVACY_POLICE_DIALOG_SELECT_CHECKBOX_RESOURCE_ID";
		public static final String PRIVACY_POLICE_DIALOG_AGREE_BTN_COLOR = "PRIVACY_POLICE_DIALOG_AGREE_BTN_COLOR";
		public static final String PRIVACY_POLICE_DIALOG_AGREE_BTN_TEXT_COLOR = "PRIVACY_POLICE_DIALOG_AGREE_BTN_TEXT_COLOR";
		public static final String SCHEDULE_CAMPAIGN_LIST_DIVIDER_COLOR = "SCHEDULE_CAMPAIGN_LIST_DIVIDER_COLOR";
		public static final String USE_MULITI_LANGUAGE = "USE_MULITI_LANGUAGE";
		public static final String DEFAULT_LANGUAGE = "DEFAULT_LANGUAGE";
		
		/**
		 * These COMMON_POPUP_AD_ constants, and the two reward-button keys below, map to strings
		 * without the COMMON_ prefix. The PORTRAIT_ and LANDSCAPE_ keys keep their full names in
		 * their strings.
		 */
		public static final String COMMON_POPUP_AD_TITLE_TEXT_SIZE_DP = "POPUP_AD_TITLE_TEXT_SIZE_DP";
		public static final String COMMON_POPUP_AD_TITLE_TEXT_COLOR = "POPUP_AD_TITLE_TEXT_COLOR";
		public static final String COMMON_POPUP_AD_DESC_TEXT_SIZE_DP = "POPUP_AD_DESC_TEXT_SIZE_DP";
		public static final String COMMON_POPUP_AD_DESC_TEXT_COLOR = "POPUP_AD_DESC_TEXT_COLOR";
		
		/**
		 * Portrait and landscape use separate reward-condition keys, so a color set for one
		 * orientation is not put under the other.
		 */
		public static final String PORTRAIT_POPUP_AD_REWARD_CONDITION_ICON_COLOR = "PORTRAIT_POPUP_AD_REWARD_CONDITION_ICON_COLOR";
		public static final String PORTRAIT_POPUP_AD_REWARD_CONDITION_TEXT_COLOR = "PORTRAIT_POPUP_AD_REWARD_CONDITION_TEXT_COLOR";
		
		public static final String LANDSCAPE_POPUP_AD_REWARD_CONDITION_ICON_COLOR = "LANDSCAPE_POPUP_AD_REWARD_CONDITION_ICON_COLOR";
		public static final String LANDSCAPE_POPUP_AD_REWARD_CONDITION_TEXT_COLOR = "LANDSCAPE_POPUP_AD_REWARD_CONDITION_TEXT_COLOR";
		
		public static final String COMMON_POPUP_AD_REWARD_BTN_BG_COLOR = "POPUP_AD_REWARD_BTN_BG_COLOR";
		public static final String COMMON_POPUP_AD_REWARD_BTN_TEXT_COLOR = "POPUP_AD_REWARD_BTN_TEXT_COLOR";
		
		public static final String FEED_OFFERWALL_BTN_COLOR = "FEED_OFFERWALL_BTN_COLOR";
		public static final String FEED_DETAIL_DIALOG_BTN_COLOR = "FEED_DETAIL_DIALOG_BTN_COLOR";
		public static final String LOADING_BAR_COLOR = "LOADING_BAR_COLOR";
		
		/**
		 * The SPLASH_DIALOG_ total reward keys sit in two places in this class, here and further
		 * down. They are distinct strings and must each be set.
		 */
		public static final String SPLASH_DIALOG_TOTAL_REWARD_TEXT_COLOR = "SPLASH_DIALOG_TOTAL_REWARD_TEXT_COLOR";
		public static final String FEED_OFFERWALL_TOTAL_REWARD_PRE_TEXT_COLOR = "FEED_OFFERWALL_TOTAL_REWARD_PRE_TEXT_COLOR";
		
		/**
		 * The FEED_OFFERWALL_TOTAL_REWARD_, FEED_OFFERWALL_LIST_REWARD_ and
		 * FEED_DETAIL_DIALOG_REWARD_ groups each have their own icon id, size, icon color and text
		 * color keys, so the three places are styled independently.
		 */
		public static final String FEED_OFFERWALL_TOTAL_REWARD_ICON_RESOURCE_ID = "FEED_OFFERWALL_TOTAL_REWARD_ICON_RESOURCE_ID";
		public static final String FEED_OFFERWALL_TOTAL_REWARD_ICON_RESOURCE_SIZE = "FEED_OFFERWALL_TOTAL_REWARD_ICON_RESOURCE_SIZE";
		public static final String FEED_OFFERWALL_TOTAL_REWARD_ICON_COLOR = "FEED_OFFERWALL_TOTAL_REWARD_ICON_COLOR";
		public static final String FEED_OFFERWALL_TOTAL_REWARD_TEXT_COLOR = "FEED_OFFERWALL_TOTAL_REWARD_TEXT_COLOR";
		
		public static final String FEED_OFFERWALL_LIST_REWARD_ICON_RESOURCE_ID = "FEED_OFFERWALL_LIST_REWARD_ICON_RESOURCE_ID";
		public static final String FEED_OFFERWALL_LIST_REWARD_ICON_RESOURCE_SIZE = "FEED_OFFERWALL_LIST_REWARD_ICON_RESOURCE_SIZE";
		public static final String FEED_OFFERWALL_LIST_REWARD_ICON_COLOR = "FEED_OFFERWALL_LIST_REWARD_ICON_COLOR";
		public static final String FEED_OFFERWALL_LIST_REWARD_TEXT_COLOR = "FEED_OFFERWALL_LIST_REWARD_TEXT_COLOR";
		
		public static final String FEED_DETAIL_DIALOG_REWARD_INFO_TEXT_COLOR = "FEED_DETAIL_DIALOG_REWARD_INFO_TEXT_COLOR";
		public static final String FEED_DETAIL_DIALOG_REWARD_ICON_RESOURCE_ID = "FEED_DETAIL_DIALOG_REWARD_ICON_RESOURCE_ID";
		public static final String FEED_DETAIL_DIALOG_REWARD_ICON_RESOURCE_SIZE = "FEED_DETAIL_DIALOG_REWARD_ICON_RESOURCE_SIZE";
		public static final String FEED_DETAIL_DIALOG_REWARD_ICON_COLOR = "FEED_DETAIL_DIALOG_REWARD_ICON_COLOR";
		public static final String FEED_DETAIL_DIALOG_REWARD_TEXT_COLOR = "FEED_DETAIL_DIALOG_REWARD_TEXT_COLOR";

		/**
		 * The tab bar and reward summary bar heights are separate strings from TOP_BAR_HEIGHT and
		 * BOTTOM_BAR_HEIGHT above.
		 */
		public static final String OFFERWALL_TAB_BAR_HEIGHT = "OFFERWALL_TAB_BAR_HEIGHT";
		public static final String OFFERWALL_REWARD_SUMMARY_BAR_HEIGHT = "OFFERWALL_REWARD_SUMMARY_BAR_HEIGHT";
		
		public static final String DISABLE_SPECIAL_OFFER = "DISABLE_SPECIAL_OFFER";
		
		/**
		 * Left and right padding for the back button are two entries; setting one leaves the other
		 * out of that map.
		 */
		public static final String TOP_BAR_BACK_BTN_L_PADDING = "TOP_BAR_BACK_BTN_L_PADDING";
		public static final String TOP_BAR_BACK_BTN_R_PADDING = "TOP_BAR_BACK_BTN_R_PADDING";
		
		/**
		 * The FAQ button keys share the OFFERWALL_NAVIGATION_TOP_BAR_ prefix with
		 * OFFERWALL_NAVIGATION_TOP_BAR_MODE but are independent entries.
		 */
		public static final String OFFERWALL_NAVIGATION_TOP_BAR_FAQ_BTN_ENABLE = "OFFERWALL_NAVIGATION_TOP_BAR_FAQ_BTN_ENABLE";
		public static final String OFFERWALL_NAVIGATION_TOP_BAR_FAQ_BTN_TEXT = "OFFERWALL_NAVIGATION_TOP_BAR_FAQ_BTN_TEXT";
		public static final String OFFERWALL_NAVIGATION_TOP_BAR_FAQ_BTN_TEXT_COLOR = "OFFERWALL_NAVIGATION_TOP_BAR_FAQ_BTN_TEXT_COLOR";
		public static final String OFFERWALL_NAVIGATION_TOP_BAR_FAQ_BTN_TEXT_SIZE_DP = "OFFERWALL_NAVIGATION_TOP_BAR_FAQ_BTN_TEXT_SIZE_DP";
	/**
	 * Despite the shallower indent, the constants from here down to PASS_PARTICIPATE_EVENT are
	 * still inside CustomStyle, whose closing brace follows them. They are read as
	 * CustomStyle.DISABLE_BOTTOM_BAR_ICON like the rest.
	 */
	public static final String DISABLE_BOTTOM_BAR_ICON = "DISABLE_BOTTOM_BAR_ICON";
	public static final String BOTTOM_BAR_TEXT_SIZE_DP = "BOTTOM_BAR_TEXT_SIZE_DP";
	public static final String BOTTOM_BAR_TEXT_DIVIDER_COLOR = "BOTTOM_BAR_TEXT_DIVIDER_COLOR";
	public static final String BOTTOM_BAR_IGAWORKS_LINK_TEXT_COLOR = "BOTTOM_BAR_IGAWORKS_LINK_TEXT_COLOR";
	public static final String BOTTOM_BAR_TEXT_BOLD = "BOTTOM_BAR_TEXT_BOLD";

	/**
	 * These list-item keys are separate from the CAMPAIGN_LIST_ keys above, so one does not stand
	 * in for the other.
	 */
	public static final String OFFERWALL_LIST_ITEM_HEIGHT = "OFFERWALL_LIST_ITEM_HEIGHT";
	public static final String OFFERWALL_LIST_ITEM_DIVIDER_HEIGHT = "OFFERWALL_LIST_ITEM_DIVIDER_HEIGHT";

	public static final String OFFERWALL_TOSS_MEDIA_MODE = "OFFERWALL_TOSS_MEDIA_MODE";

	/**
	 * A counterpart by name to SPLASH_DIALOG_TOTAL_REWARD_TEXT_COLOR above, placed here but with a
	 * different string.
	 */
	public static final String SPLASH_DIALOG_TOTAL_REWARD_PRE_TEXT_COLOR = "SPLASH_DIALOG_TOTAL_REWARD_PRE_TEXT_COLOR";
	public static final String SPLASH_DIALOG_PROGRESS_BAR_DRAWABLE_ID = "SPLASH_DIALOG_PROGRESS_BAR_DRAWABLE_ID";
	public static final String FEED_OFFERWALL_LIST_ITEM_CORNER_ROUND_DP = "FEED_OFFERWALL_LIST_ITEM_CORNER_ROUND_DP";
	public static final String ALWAYS_SHOW_SPLASH_DIALOG = "ALWAYS_SHOW_SPLASH_DIALOG";
	public static final String USE_ONESTORE_COMMON_POINT = "USE_ONESTORE_COMMON_POINT";

	/**
	 * Selected and unselected tab states each have their own text and line keys, four entries in
	 * all. Setting only the selected pair leaves the unselected keys out of that map.
	 */
	public static final String OFFERWALL_TAB_SELECT_TEXT_COLOR = "OFFERWALL_TAB_SELECT_TEXT_COLOR";
	public static final String OFFERWALL_TAB_SELECT_LINE_COLOR = "OFFERWALL_TAB_SELECT_LINE_COLOR";
	public static final String OFFERWALL_TAB_UNSELECT_TEXT_COLOR = "OFFERWALL_TAB_UNSELECT_TEXT_COLOR";
	public static final String OFFERWALL_TAB_UNSELECT_LINE_COLOR = "OFFERWALL_TAB_UNSELECT_LINE_COLOR";

	/**
	 * A key of its own, distinct from OFFERWALL_TOSS_MEDIA_MODE above; setting one does not set
	 * the other.
	 */
	public static final String OFFERWALL_CUSTOM_MEDIA_MODE = "OFFERWALL_CUSTOM_MEDIA_MODE";

	/**
	 * The last key in CustomStyle. Its string matches its name, so the name used as a literal and
	 * the constant reach the same entry.
	 */
	public static final String PASS_PARTICIPATE_EVENT = "PASS_PARTICIPATE_EVENT";
	}
}
