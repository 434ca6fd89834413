package com.igaworks.adpopcorn.style;

import java.util.HashMap;

/**
 * Static entry points that all write into the one shared StyleRepository map. A value stays in
 * effect until it is overwritten or clearCustomOfferwallStyle restores the defaults.
 */
public class ApStyleManager {
	
	/**
	 * Copies each entry into the repository, overwriting matching keys and leaving all other keys
	 * unchanged. Keys must be the String values of CustomStyle constants. Values are not
	 * type-checked here, so a wrong type only shows up on read: getIntStyle then gives 0 and
	 * getBooleanStyle gives false.
	 */
	public static void setCustomOfferwallStyle(HashMap customStyles){
		StyleRepository.getInstance().putStyles(customStyles);
	}

	/**
	 * Drops every custom value, including those set by the deprecated setters below, and
	 * reinstates the built-in defaults.
	 */
	public static void clearCustomOfferwallStyle(){
		StyleRepository.getInstance().resetStyles();
	}

	@Deprecated
	public static void setOfferwallTitle(String title){
		HashMap customStyles = new HashMap();
		customStyles.put(ApStyleManager.CustomStyle.OFFERWALL_TITLE_TEXT, title);
		StyleRepository.getInstance().putStyles(customStyles);
	}
	
	@Deprecated
	public static void setOfferwallTitleColor(int color){
		HashMap customStyles = new HashMap();
		customStyles.put(ApStyleManager.CustomStyle.TOP_BAR_TEXT_COLOR, color);
		StyleRepository.getInstance().putStyles(customStyles);
	}
	
	/**
	 * One color fills both bars, so the bottom bar cannot keep a different color through this
	 * setter.
	 */
	@Deprecated
	public static void setOfferwallTitleBackgroundColor(int color){
		HashMap customStyles = new HashMap();
		customStyles.put(ApStyleManager.CustomStyle.TOP_BAR_BG_COLOR, color);
		customStyles.put(ApStyleManager.CustomStyle.BOTTOM_BAR_BG_COLOR, color);
		StyleRepository.getInstance().putStyles(customStyles);
	}
	

	/**
	 * Stored as given. getIntStyle does not apply the theme fallback to this key, so its default
	 * of -100 reaches readers unchanged.
	 */
	@Deprecated
	public static void setOfferwallTitleLogo(int drawableId){
		HashMap customStyles = new HashMap();
		customStyles.put(ApStyleManager.CustomStyle.OFFERWALL_TITLE_LOGO_RESOURCE_ID, drawableId);
		StyleRepository.getInstance().putStyles(customStyles);
	}

	/**
	 * Besides the theme key itself, this recolors every style whose stored value is -100, because
	 * those resolve to the theme color when read.
	 */
	@Deprecated
	public static void setThemeColor(int color){
		HashMap customStyles = new HashMap();
		customStyles.put(ApStyleManager.CustomStyle.OFFERWALL_THEME_COLOR, color);
		StyleRepository.getInstance().putStyles(customStyles);
	}
	
	/**
	 * The constant values, not their names, are the map keys, and the trailing notes give the
	 * value type each key expects. Ints must be boxed as Integer, not Long, or reads fall back to
	 * 0.
	 */
	public class CustomStyle{
		public static final String OFFERWALL_THEME_COLOR = "OFFERWALL_THEME_COLOR";				/* int / Offerwall theme main color */
		public static final String OFFERWALL_TITLE_TEXT = "OFFERWALL_TITLE_TEXT";					/* string / offerwall title */
		public static final String OFFERWALL_TITLE_LOGO_RESOURCE_ID = "OFFERWALL_TITLE_LOGO_RESOURCE_ID";   /* int / offerwall logo resource id*/
		public static final String TOP_BAR_TEXT_COLOR = "TOP_BAR_TEXT_COLOR";						/* int / top bar text color */
		public static final String TOP_BAR_TEXT_SIZE_DP = "TOP_BAR_TEXT_SIZE_DP";					/* int / top bar text size by dp */
		public static final String TOP_BAR_TEXT_BOLD = "TOP_BAR_TEXT_BOLD";							/* bool / top bar text bold */
		public static final String TOP_BAR_BG_COLOR = "TOP_BAR_BG_COLOR";							/* int / top bar background color */
		public static final String TOP_BAR_HEIGHT = "TOP_BAR_HEIGHT";								/* int / top bar height by dp */
		public static final String TOP_BAR_CLOSE_BTN_RESOURCE_ID = "TOP_BAR_CLOSE_BTN_RESOURCE_ID";					/* int / top close button resource  */
		public static final String TOP_BAR_CLOSE_BTN_RESOURCE_WIDTH = "TOP_BAR_CLOSE_BTN_RESOURCE_WIDTH";				/* int / top close button width  */
		public static final String TOP_BAR_CLOSE_BTN_RESOURCE_HEIGHT = "TOP_BAR_CLOSE_BTN_RESOURCE_HEIGHT";			/* int / top close button height  */
		public static final String TOP_BAR_SHADOW = "TOP_BAR_SHADOW"; 						/* bool / top bar shadow  */
		public static final String BOTTOM_BAR_BG_COLOR = "BOTTOM_BAR_BG_COLOR";						/* int / bottom bar background color */
		public static final String BOTTOM_BAR_TEXT_COLOR = "BOTTOM_BAR_TEXT_COLOR";					/* int / bottom bar text color */
		public static final String BOTTOM_BAR_ICON_COLOR = "BOTTOM_BAR_ICON_COLOR";				    /* int / bottom bar icon color */
		public static final String BOTTOM_BAR_HEIGHT = "BOTTOM_BAR_HEIGHT";							/* int / bottom bar height by dp */
		public static final String REWARD_VIEW_LINE_COLOR = "REWARD_VIEW_LINE_COLOR";				/* int / reward view line color */
		public static final String REWARD_VIEW_TEXT_COLOR = "REWARD_VIEW_TEXT_COLOR";				/* int / reward view text color */
		public static final String REWARD_VIEW_CHECKED_TEXT_COLOR = "REWARD_VIEW_CHECKED_TEXT_COLOR";		/* int / reward view checked text color */
		public static final String INSTALL_TYPE_BADGE_COLOR = "INSTALL_TYPE_BADGE_COLOR";			/* int / install type badge color */
		public static final String INSTALL_TYPE_BADGE_TEXT_COLOR = "INSTALL_TYPE_BADGE_TEXT_COLOR";	/* int / install type badge text color */
		public static final String EXECUTE_TYPE_BADGE_COLOR = "EXECUTE_TYPE_BADGE_COLOR";			/* int / execute type badge color */
		public static final String EXECUTE_TYPE_BADGE_TEXT_COLOR = "EXECUTE_TYPE_BADGE_TEXT_COLOR";	/* int / execute type badge text color */
		public static final String OTHER_TYPE_BADGE_COLOR = "OTHER_TYPE_BADGE_COLOR";				/* int / other type badge color */
		public static final String OTHER_TYPE_BADGE_TEXT_COLOR = "OTHER_TYPE_BADGE_TEXT_COLOR";		/* int / other type badge text color */
		public static final String COMING_SOON_BADGE_LINE_COLOR = "COMING_SOON_BADGE_LINE_COLOR";	/* int / coming soon type badge line color */
		public static final String COMING_SOON_BADGE_TEXT_COLOR = "COMING_SOON_BADGE_TEXT_COLOR";	/* int / coming soon type badge text color */
		public static final String CAMPAIGN_DIALOG_TOP_LAYOUT_BG_COLOR = "CAMPAIGN_DIALOG_TOP_LAYOUT_BG_COLOR";	/* int / campaign dialog top layout bg color */
		public static final String CAMPAIGN_DIALOG_BOTTOM_LAYOUT_BG_COLOR = "CAMPAIGN_DIALOG_BOTTOM_LAYOUT_BG_COLOR";	/* int / campaign dialog bottom layout bg color */
		public static final String CAMPAIGN_DIALOG_TITLE_TEXT_COLOR = "CAMPAIGN_DIALOG_TITLE_TEXT_COLOR";			/* int / campaign dialog title text color */
		public static final String CAMPAIGN_DIALOG_POSITIVE_BTN_BG_COLOR = "CAMPAIGN_DIALOG_POSITIVE_BTN_BG_COLOR";        /* int / campaign dialog positive button bg color */
		public static final String CAMPAIGN_DIALOG_POSITIVE_BTN_TEXT_COLOR = "CAMPAIGN_DIALOG_POSITIVE_BTN_TEXT_COLOR";    /* int / campaign dialog positive button text color */
		public static final String CAMPAIGN_DIALOG_NEGATIVE_BTN_LINE_COLOR = "CAMPAIGN_DIALOG_NEGATIVE_BTN_LINE_COLOR";	 /* int / campaign dialog negative button line color */
		public static final String CAMPAIGN_DIALOG_NEGATIVE_BTN_BG_COLOR = "CAMPAIGN_DIALOG_NEGATIVE_BTN_BG_COLOR";		 /* int / campaign dialog negative button bg color */
		public static final String CAMPAIGN_DIALOG_NEGATIVE_BTN_TEXT_COLOR = "CAMPAIGN_DIALOG_NEGATIVE_BTN_TEXT_COLOR"; /* int / campaign dialog negative button text color */
		public static final String CAMPAIGN_DIALOG_REWARD_VIEW_LINE_COLOR = "CAMPAIGN_DIALOG_REWARD_VIEW_LINE_COLOR";    /* int / campaign dialog reward view line color */
		public static final String CAMPAIGN_DIALOG_REWARD_VIEW_TEXT_COLOR = "CAMPAIGN_DIALOG_REWARD_VIEW_TEXT_COLOR";    /* int / campaign dialog reward view text color */
		public static final String COMMON_DIALOG_POSITIVE_BTN_BG_COLOR = "COMMON_DIALOG_POSITIVE_BTN_BG_COLOR";        /* int / common dialog positive button bg color */
		public static final String COMMON_DIALOG_POSITIVE_BTN_TEXT_COLOR = "COMMON_DIALOG_POSITIVE_BTN_TEXT_COLOR";    /* int / common dialog positive button text color */
		public static final String COMMON_DIALOG_NEGATIVE_BTN_LINE_COLOR = "COMMON_DIALOG_NEGATIVE_BTN_LINE_COLOR";    /* int / common dialog negative button line color */
		public static final String COMMON_DIALOG_NEGATIVE_BTN_BG_COLOR = "COMMON_DIALOG_NEGATIVE_BTN_BG_COLOR";		 /* int / common dialog negative button bg color */
		public static final String COMMON_DIALOG_NEGATIVE_BTN_TEXT_COLOR = "COMMON_DIALOG_NEGATIVE_BTN_TEXT_COLOR";   /* int / common dialog negative button text color */
		public static final String TERMS_OF_USE_OFFERWALL = "TERMS_OF_USE_OFFERWALL";

		/**
		 * These COMMON_ constants map to keys without the COMMON_ prefix, which is what
		 * StyleRepository uses. Pass the constant rather than retyping its name.
		 */
		public static final String COMMON_POPUP_AD_TITLE_TEXT_SIZE_DP = "POPUP_AD_TITLE_TEXT_SIZE_DP";
		public static final String COMMON_POPUP_AD_TITLE_TEXT_COLOR = "POPUP_AD_TITLE_TEXT_COLOR";   /* int / popup ad title text color */
		public static final String COMMON_POPUP_AD_DESC_TEXT_SIZE_DP = "POPUP_AD_DESC_TEXT_SIZE_DP";
		public static final String COMMON_POPUP_AD_DESC_TEXT_COLOR = "POPUP_AD_DESC_TEXT_COLOR";   /* int / popup ad desc text color */
		public static final String PORTRAIT_POPUP_AD_REWARD_CONDITION_ICON_COLOR = "PORTRAIT_POPUP_AD_REWARD_CONDITION_ICON_COLOR";
		public static final String PORTRAIT_POPUP_AD_REWARD_CONDITION_TEXT_COLOR = "PORTRAIT_POPUP_AD_REWARD_CONDITION_TEXT_COLOR";
		public static final String LANDSCAPE_POPUP_AD_REWARD_CONDITION_ICON_COLOR = "LANDSCAPE_POPUP_AD_REWARD_CONDITION_ICON_COLOR";
		public static final String LANDSCAPE_POPUP_AD_REWARD_CONDITION_TEXT_COLOR = "LANDSCAPE_POPUP_AD_REWARD_CONDITION_TEXT_COLOR";
		public static final String COMMON_POPUP_AD_REWARD_BTN_BG_COLOR = "POPUP_AD_REWARD_BTN_BG_COLOR";        /* int / popup ad reward button bg color */
		public static final String COMMON_POPUP_AD_REWARD_BTN_TEXT_COLOR = "POPUP_AD_REWARD_BTN_TEXT_COLOR";    /* int / popup ad reward button text color */
		


	} 
	
	/**
	 * Ready-made int colors for setThemeColor or the OFFERWALL_THEME_COLOR key.
	 */
	public class ThemeStyle{
		public static final int RED_THEME = 0xFF9D261C;
        public static final int BLUE_THEME = 0xFF3D7CAF;
        public static final int YELLOW_THEME = 0xFFFFBA03;
	}
}
