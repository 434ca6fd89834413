/*
 * Sets the offerwall's title, colours, logo and theme by writing the public static fields of
 * OfferwallStyle, process-wide state that its getters read later, so values take effect for
 * whatever reads them after the call.
 */
package com.igaworks.adpopcorn.style;

public class ApStyleManager {
    public static void setOfferwallTitle(String offerwallTitle) {
        OfferwallStyle.offerwallTitle = offerwallTitle;
    }
    public static void setOfferwallTitleColor(int OfferwallTitleColor) {
        OfferwallStyle.offerwallTitleColor = OfferwallTitleColor;
    }
    public static void setOfferwallTitleBackgroundColor(int offerwallTitleBackgroundColor) {
        OfferwallStyle.offerwallTitleBackgroundColor = offerwallTitleBackgroundColor;
    }
    public static void setOfferwallTitleLogo(int titleResId) {
        OfferwallStyle.offerwallTitleLogo = titleResId;
    }
    public static void setThemeColor(int themeColor){
        OfferwallStyle.themeColor = themeColor;
    }

    /**
     * Full-alpha ARGB colour constants that can be passed to setThemeColor.
     */
    public class ThemeStyle {
        public final static int RED_THEME = 0xFF9D261C;
        public final static int BLUE_THEME = 0xFF3D7CAF;
        public final static int YELLOW_THEME = 0xFFFFBA03;
    }
}
