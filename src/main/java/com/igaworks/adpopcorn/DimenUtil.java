/*
 * Process-wide static helper for screen size and scale factors relative to a 720x1280 design
 * (1280x720 in landscape), plus dp-to-pixel conversion. initScale records the display size and the
 * default factors. initScaleWithWidth also records the display size, but stores a custom X factor
 * taken from a given width. getScaleX and getScaleY prefer the custom factors while they are
 * non-zero, and resetScale returns to the defaults. All state is static and shared by every
 * caller.
 */
package com.igaworks.adpopcorn;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.util.TypedValue;
import android.view.Display;

public abstract class DimenUtil {
    /**
     * Defaults of 1 hold until initScale runs.
     */
    private static double defaultScaleX = 1;
    private static double defaultScaleY = 1;

    /**
     * 0 means no custom scale; the getters then fall back to the defaults.
     */
    private static double customScaleX = 0;
    private static double customScaleY = 0;

    /**
     * These stay 0 until one of the init methods runs.
     */
    private static int screenWidth = 0;
    private static int screenHeight = 0;

    @SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
    public static void initScale(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            display.getSize(size);
            screenWidth = size.x;
            screenHeight = size.y;
        } else {
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
        }

        Configuration mConfiguration = activity.getResources().getConfiguration();

        // e.g. a 1080x1920 portrait display gives 1.5 and 1.5; the same display in landscape,
        // measured as 1920x1080, also gives 1.5 and 1.5 against 1280x720.
        if(mConfiguration != null && mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT){
            defaultScaleX = (double)screenWidth / (double) 720;
            defaultScaleY = (double)screenHeight / (double) 1280;
        }else{
            defaultScaleX = (double)screenWidth / (double) 1280;
            defaultScaleY = (double)screenHeight / (double) 720;
        }

    }

    public static int getScreenWidth(){
        return screenWidth;
    }

    public static int getScreenHeight(){
        return screenHeight;
    }
    /**
     * Only X uses the given width; Y still comes from the display height. e.g. width 540 in
     * portrait gives customScaleX 0.75. A width of 0 yields 0, which the getters read as no custom
     * scale.
     */
    @SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
    public static void initScaleWithWidth(Activity activity, int width) {
        Display display = activity.getWindowManager().getDefaultDisplay();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            display.getSize(size);
            screenWidth = size.x;
            screenHeight = size.y;
        } else {
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
        }

        Configuration mConfiguration = activity.getResources().getConfiguration();

        if(mConfiguration != null && mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT){
            customScaleX = (double)width / (double) 720;
            customScaleY = (double)screenHeight / (double) 1280;
        }else{
            customScaleX = (double)width / (double) 1280;
            customScaleY = (double)screenHeight / (double) 720;
        }
    }

    public static double getScaleX() {
        return customScaleX == 0 ? defaultScaleX : customScaleX;
    }

    public static double getScaleY() {
        return customScaleY == 0 ? defaultScaleY : customScaleY;
    }

    public static void resetScale(){
        customScaleX = 0;
        customScaleY = 0;
    }

    /**
     * applyDimension multiplies dp by the display density and the cast truncates; e.g. 17dp at
     * density 2.75 is 46.75, returned as 46.
     */
    public static int dpToPx(Context context, int dp){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp,
                context.getResources().getDisplayMetrics()
        );
    }

    public static int dpToPx(Context context, float dp){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp,
                context.getResources().getDisplayMetrics()
        );
    }

    /**
     * Same conversion without truncation, for sub-pixel values.
     */
    public static float dpToPxFloat(Context context, float dp){
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp,
                context.getResources().getDisplayMetrics()
        );
    }

    // The same calls under the names other callers use.
    public static void init(Activity activity) {
        initScale(activity);
    }

    public static void reset() {
        resetScale();
    }

    public static double getWidthScale() {
        return getScaleX();
    }

    public static double getHeightScale() {
        return getScaleY();
    }

    public static int getDisplayWidth() {
        return getScreenWidth();
    }
}
