package com.igaworks.adpopcorn.style;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Store of offerwall style values keyed by the CustomStyle strings and shared through getInstance.
 * Values are untyped objects, and each getter casts and returns a fixed fallback instead of
 * throwing.
 */
public class StyleRepository {
	private static StyleRepository instance = null;
	private HashMap styleValues = new HashMap();

	public static StyleRepository getInstance(){
		if(instance==null) {
			instance = new StyleRepository();
		}
		return instance;
	}


	/**
	 * Starts from the defaults. Any exception during setup is swallowed.
	 */
	public StyleRepository(){

		try{
			if(styleValues == null)
				styleValues = new HashMap();


			styleValues.clear();

			initDefaults();
		}catch(Exception e){}


	}

	/**
	 * Keys here must match the CustomStyle values exactly. For the keys listed in getIntStyle,
	 * -100 means "use OFFERWALL_THEME_COLOR" and is resolved on every read, so a later theme
	 * change moves them too.
	 */
	private void initDefaults(){
		styleValues.put("OFFERWALL_THEME_COLOR", 0xFF1DB7FF);				/* int / Offerwall theme main color */
		styleValues.put("OFFERWALL_TITLE_TEXT", "");					/* string / offerwall title */
		// This -100, like the one for TOP_BAR_CLOSE_BTN_RESOURCE_ID, is not in the fallback list,
		// so getIntStyle returns it as -100.
		styleValues.put("OFFERWALL_TITLE_LOGO_RESOURCE_ID", -100);   		/* int / offerwall logo resource id */
		styleValues.put("TOP_BAR_TEXT_COLOR", 0xFFFFFFFF);				/* int / top bar text color */
		styleValues.put("TOP_BAR_TEXT_SIZE_DP", 22);						/* int / top bar text size by dp */
		styleValues.put("TOP_BAR_TEXT_BOLD", false);						/* bool / top bar text bold */
		styleValues.put("TOP_BAR_BG_COLOR", 0xFF2F3A3E);					/* int / top bar bg color */
		styleValues.put("TOP_BAR_HEIGHT", 48);							/* int / top bar height by dp */
		styleValues.put("TOP_BAR_CLOSE_BTN_RESOURCE_ID", -100);			/* int / top close button resource  */
		styleValues.put("TOP_BAR_CLOSE_BTN_RESOURCE_WIDTH", 28);	/* int / top close button width  */
		styleValues.put("TOP_BAR_CLOSE_BTN_RESOURCE_HEIGHT", 28);/* int / top close button height  */
		styleValues.put("TOP_BAR_SHADOW", false);                        /* bool / top bar shadow */
		styleValues.put("BOTTOM_BAR_BG_COLOR", 0xFF2F3A3E);				/* int / bottom bar bg color */
		styleValues.put("BOTTOM_BAR_HEIGHT", 30);						/* int / bottom bar height by dp */
		styleValues.put("BOTTOM_BAR_TEXT_COLOR", 0xFFFFFFFF);			/* int / bottom bar text color */
		styleValues.put("BOTTOM_BAR_ICON_COLOR", 0xFFFFFFFF);			/* int / bottom bar icon color */
		styleValues.put("REWARD_VIEW_LINE_COLOR", -100);  				/* int / campaign list reward view line color */
		styleValues.put("REWARD_VIEW_TEXT_COLOR", -100);     			/* int / campaign list reward view text color */
		styleValues.put("REWARD_VIEW_CHECKED_TEXT_COLOR", 0xFFFFFFFF);  /* int / campaign list reward view check text color */
		styleValues.put("INSTALL_TYPE_BADGE_COLOR", 0xFFFE5A59); 		/* int / install type badge color */
		styleValues.put("INSTALL_TYPE_BADGE_TEXT_COLOR", 0xFFFFFFFF);	/* int / install type badge text color */
		styleValues.put("EXECUTE_TYPE_BADGE_COLOR", 0xFF3B8BEE); 		/* int / execute type badge color */
		styleValues.put("EXECUTE_TYPE_BADGE_TEXT_COLOR", 0xFFFFFFFF);	/* int / execute type badge text color */
		styleValues.put("OTHER_TYPE_BADGE_COLOR", 0xFFFF993E); 			/* int / other type badge color */
		styleValues.put("OTHER_TYPE_BADGE_TEXT_COLOR", 0xFFFFFFFF);		/* int / other type badge text color */
		styleValues.put("COMING_SOON_BADGE_LINE_COLOR", 0xFFFF0000);	/* int / coming soon type badge line color */
		styleValues.put("COMING_SOON_BADGE_TEXT_COLOR", 0xFFFF0000);	/* int / coming soon type badge text color */
		styleValues.put("CAMPAIGN_DIALOG_TOP_LAYOUT_BG_COLOR", 0xFFF1F3F5); /* int / campaign dialog top layout bg color */
		styleValues.put("CAMPAIGN_DIALOG_BOTTOM_LAYOUT_BG_COLOR", 0xFFFFFFFF); /* int / campaign dialog bottom layout bg color */
		styleValues.put("CAMPAIGN_DIALOG_TITLE_TEXT_COLOR", 0xFF495057); 		/* int / campaign dialog title text color */
		styleValues.put("CAMPAIGN_DIALOG_POSITIVE_BTN_BG_COLOR", -100);        /* int / campaign dialog positive button bg color */
		styleValues.put("CAMPAIGN_DIALOG_POSITIVE_BTN_TEXT_COLOR", 0xFFFFFFFF);    /* int / campaign dialog positive button text color */
		styleValues.put("CAMPAIGN_DIALOG_NEGATIVE_BTN_LINE_COLOR", -100);	 	/* int / campaign dialog negative button line color */
		styleValues.put("CAMPAIGN_DIALOG_NEGATIVE_BTN_BG_COLOR", 0xFFFFFF);		/* int / campaign dialog negative button bg color */
		styleValues.put("CAMPAIGN_DIALOG_NEGATIVE_BTN_TEXT_COLOR", -100); 	 	/* int / campaign dialog negative button text color */
		styleValues.put("CAMPAIGN_DIALOG_REWARD_VIEW_LINE_COLOR", -100);    	/* int / campaign dialog reward view line color */
		styleValues.put("CAMPAIGN_DIALOG_REWARD_VIEW_TEXT_COLOR", -100);    	/* int / campaign dialog reward view text color */
		styleValues.put("COMMON_DIALOG_POSITIVE_BTN_BG_COLOR", -100);        /* int / common dialog positive button bg color */
		styleValues.put("COMMON_DIALOG_POSITIVE_BTN_TEXT_COLOR", 0xFFFFFFFF);    /* int / common dialog positive button text color */
		styleValues.put("COMMON_DIALOG_NEGATIVE_BTN_LINE_COLOR", -100);	 	/* int / common dialog negative button line color */
		styleValues.put("COMMON_DIALOG_NEGATIVE_BTN_BG_COLOR", 0xFFFFFF);		/* int / common dialog negative button bg color */
		styleValues.put("COMMON_DIALOG_NEGATIVE_BTN_TEXT_COLOR", -100); 	 	/* int / common dialog negative button text color */
		styleValues.put("TERMS_OF_USE_OFFERWALL", "");                 /* string / TERMS OF USE STRING */

		styleValues.put("POPUP_AD_TITLE_TEXT_SIZE_DP", 18);      /* int / POPUP AD TITLE TEXT SIZE DP */
		styleValues.put("POPUP_AD_TITLE_TEXT_COLOR", 0xFFFFFFFF);  /* int / POPUP AD TITLE TEXT COLOR */
		styleValues.put("POPUP_AD_DESC_TEXT_SIZE_DP", 12);      /* int / POPUP AD DESC TEXT SIZE DP */
		styleValues.put("POPUP_AD_DESC_TEXT_COLOR", 0xFFFFFFFF);  /* int / POPUP AD DESC TEXT COLOR */
		styleValues.put("PORTRAIT_POPUP_AD_REWARD_CONDITION_ICON_COLOR", 0xFFFFCC21);  /* int / PORTRAIT POPUP AD REWARD CONDITION ICON COLOR */
		styleValues.put("PORTRAIT_POPUP_AD_REWARD_CONDITION_TEXT_COLOR", 0xFFFFCC21);  /* int / PORTRAIT POPUP AD REWARD CONDITION TEXT COLOR */
		styleValues.put("LANDSCAPE_POPUP_AD_REWARD_CONDITION_ICON_COLOR", 0xFF000000);  /* int / LANDSCAPE POPUP AD REWARD CONDITION ICON COLOR */
		styleValues.put("LANDSCAPE_POPUP_AD_REWARD_CONDITION_TEXT_COLOR", 0xFF000000);  /* int / LANDSCAPE POPUP AD REWARD CONDITION TEXT COLOR */
		styleValues.put("POPUP_AD_REWARD_BTN_BG_COLOR", 0xFFFFCC21);  /* int / POPUP AD REWARD BUTTON BACKGROUND COLOR */
		styleValues.put("POPUP_AD_REWARD_BTN_TEXT_COLOR", 0xFF000000);  /* int / POPUP AD REWARD BUTTON TEXT COLOR */

	}

	/**
	 * Adds or overwrites one entry per key. Keys absent from customStyles keep their values, and
	 * unknown keys are stored as well. A null map or a failure midway is swallowed, and entries
	 * applied before the failure stay applied.
	 */
	public void putStyles(HashMap customStyles){
		try{
			Set entries = customStyles.entrySet();
			for (Map.Entry<String,Object> entry : new ArrayList<Map.Entry<String,Object>>(entries)) {
				styleValues.put(entry.getKey(), entry.getValue());
			}
		}catch(Exception e){}
	}

	/**
	 * Clears the map and reloads the defaults, so all custom values are lost.
	 */
	public void resetStyles(){

	   try{

		   if(styleValues == null)
			styleValues = new HashMap();

		   styleValues.clear();
		   initDefaults();
	   }catch(Exception e){}
	}

	/**
	 * Returns 0 when the key is absent or its value is null or not an Integer. Example: with
	 * REWARD_VIEW_LINE_COLOR at its default -100 and setThemeColor(ThemeStyle.BLUE_THEME) applied,
	 * this returns 0xFF3D7CAF.
	 */
	public int getIntStyle(String key){
		int result = 0;
		try{
			if(styleValues.containsKey(key)){
				if(key.equals("REWARD_VIEW_LINE_COLOR") || key.equals("REWARD_VIEW_TEXT_COLOR")
						|| key.equals("CAMPAIGN_DIALOG_POSITIVE_BTN_BG_COLOR") || key.equals("CAMPAIGN_DIALOG_NEGATIVE_BTN_LINE_COLOR")
						|| key.equals("CAMPAIGN_DIALOG_NEGATIVE_BTN_TEXT_COLOR") || key.equals("CAMPAIGN_DIALOG_REWARD_VIEW_LINE_COLOR")
						|| key.equals("CAMPAIGN_DIALOG_REWARD_VIEW_TEXT_COLOR")|| key.equals("COMMON_DIALOG_POSITIVE_BTN_BG_COLOR")
						|| key.equals("COMMON_DIALOG_NEGATIVE_BTN_LINE_COLOR")|| key.equals("COMMON_DIALOG_NEGATIVE_BTN_TEXT_COLOR")
						|| key.equals("POPUP_AD_TITLE_TEXT_COLOR")|| key.equals("POPUP_AD_DESC_TEXT_COLOR")
						|| key.equals("PORTRAIT_POPUP_AD_REWARD_CONDITION_ICON_COLOR") || key.equals("PORTRAIT_POPUP_AD_REWARD_CONDITION_TEXT_COLOR")
						|| key.equals("LANDSCAPE_POPUP_AD_REWARD_CONDITION_ICON_COLOR") || key.equals("LANDSCAPE_POPUP_AD_REWARD_CONDITION_TEXT_COLOR")
						|| key.equals("POPUP_AD_REWARD_BTN_BG_COLOR") || key.equals("POPUP_AD_REWARD_BTN_TEXT_COLOR")){
					 // -100 means "use the theme color"
					 result = (Integer) styleValues.get(key);
					 // Only one level of fallback: if OFFERWALL_THEME_COLOR is itself -100 or not
					 // an Integer, -100 is returned.
					 if(result==-100){
						 result = (Integer) styleValues.get("OFFERWALL_THEME_COLOR");
					 }
				}else{
					result = (Integer) styleValues.get(key);
				}

			}
		}catch(Exception e){}
		return result;
	}

	/**
	 * Returns false when the key is absent or its value is null or not a Boolean.
	 */
	public boolean getBooleanStyle(String key){
		boolean result = false;
		try{
			if(styleValues.containsKey(key)){
				result = (Boolean) styleValues.get(key);
			}
		}catch(Exception e){}
		return result;
	}

	/**
	 * Returns "" for an absent key. Colors come back as "#" plus 8 lowercase, zero-padded hex
	 * digits. So 0xFF1DB7FF gives "#ff1db7ff", 0xFFFFFF gives "#00ffffff",
	 * and a value getIntStyle cannot read gives "#00000000".
	 */
	public String getStyleString(String key){
		String result = "";

		try{
			if(styleValues.containsKey(key)){
				// A non-String value here throws ClassCastException, which is printed, and the
				// result is "".
				if(key.equals("OFFERWALL_TITLE_TEXT") || key.equals("TERMS_OF_USE_OFFERWALL")){
					result = (String) styleValues.get(key);
				}else if(key.equals("REWARD_VIEW_LINE_COLOR") || key.equals("REWARD_VIEW_TEXT_COLOR")
						|| key.equals("CAMPAIGN_DIALOG_POSITIVE_BTN_BG_COLOR") || key.equals("CAMPAIGN_DIALOG_NEGATIVE_BTN_LINE_COLOR")
						|| key.equals("CAMPAIGN_DIALOG_NEGATIVE_BTN_TEXT_COLOR") || key.equals("CAMPAIGN_DIALOG_REWARD_VIEW_LINE_COLOR")
						|| key.equals("CAMPAIGN_DIALOG_REWARD_VIEW_TEXT_COLOR") || key.equals("COMMON_DIALOG_POSITIVE_BTN_BG_COLOR")
						|| key.equals("COMMON_DIALOG_NEGATIVE_BTN_LINE_COLOR") || key.equals("COMMON_DIALOG_NEGATIVE_BTN_TEXT_COLOR")
						|| key.equals("POPUP_AD_TITLE_TEXT_COLOR") || key.equals("POPUP_AD_DESC_TEXT_COLOR")
						|| key.equals("PORTRAIT_POPUP_AD_REWARD_CONDITION_ICON_COLOR") || key.equals("PORTRAIT_POPUP_AD_REWARD_CONDITION_TEXT_COLOR")
						|| key.equals("LANDSCAPE_POPUP_AD_REWARD_CONDITION_ICON_COLOR") || key.equals("LANDSCAPE_POPUP_AD_REWARD_CONDITION_TEXT_COLOR")
						|| key.equals("POPUP_AD_REWARD_BTN_BG_COLOR") || key.equals("POPUP_AD_REWARD_BTN_TEXT_COLOR")){
					 // Gives the same result as getIntStyle(key). A null or non-Integer value here
					 // is printed and yields "" rather than "#00000000".
					 if((Integer)styleValues.get(key)==-100){
						 result = String.format("#%08x", getIntStyle("OFFERWALL_THEME_COLOR"));
					 }else{
						 result = String.format("#%08x", getIntStyle(key));
					 }
				}else{
					result = String.format("#%08x", getIntStyle(key));
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
}
