/*
 * Holds the offerwall's look as process-wide static fields with defaults, read through static
 * getters and written directly or through ApStyleManager. Theme lookups accept a theme id but
 * return themeColor for every id.
 */
package com.igaworks.adpopcorn.style;

import android.graphics.Color;

public class OfferwallStyle {
    /**
     * Default theme colour in ARGB with full alpha.
     */
    public static int themeColor = 0xFF1DB7FF;

    /**
     * Empty title by default.
     */
    public static String offerwallTitle = "";
    public static int offerwallTitleColor = Color.parseColor("#ffffff");
    public static int offerwallTitleBackgroundColor = Color.parseColor("#2f3a3e");
    /**
     * Default 0, which is never a valid Android resource id.
     */
    public static int offerwallTitleLogo = 0;

    /**
     * On by default; read through isEnabled.
     */
    public static boolean enabled = true;
    /** Buttons drawn white with a theme-coloured outline and text instead of theme-filled. */
    public static boolean buttonInverted = false;

    public static final int RED_COLOR = Color.parseColor("#fe5a59");
    public static final int BLUE_COLOR = Color.parseColor("#3b8bee");
    public static final int ORANGE_COLOR = Color.parseColor("#ff993e");

    public static String getOfferwallTitle() {
        return offerwallTitle;
    }

    public static int getOfferwallTitleColor() {
        return offerwallTitleColor;
    }

    public static int getOfferwallTitleBackgroundColor() {
        return offerwallTitleBackgroundColor;
    }

    public static int getOfferwallTitleLogo() {
        return offerwallTitleLogo;
    }

    public static int getThemeColor(int theme_id){
        // Both branches return themeColor, so any theme_id, including 0, gives the same colour.
        switch(theme_id) {
            case 0:
                return themeColor;
            default:
                return themeColor;
        }
    }

    /**
     * Hex is ARGB with alpha first, e.g. 0xFF1DB7FF gives "#ff1db7ff"; zero-padded to 8 digits.
     */
    public static String getThemeColorHex(int theme_id){
        // Every theme_id formats the same themeColor; a negative int still prints all 8 digits
        // because %x treats the int as unsigned.
        switch(theme_id) {
            case 0:
                return String.format("#%08x", themeColor);
            default:
                return String.format("#%08x", themeColor);
        }
    }

    public static boolean isEnabled(){
        return enabled;
    }

    public static boolean isButtonInverted(){
        return buttonInverted;
    }
}
