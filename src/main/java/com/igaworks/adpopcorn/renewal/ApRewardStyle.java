/*
 * Shared, mutable style defaults: the Unity plugin's setStyle writes them, and the offerwall
 * activity reads enableEdgeToEdge when it builds its window.
 */
package com.igaworks.adpopcorn.renewal;

import android.graphics.Color;

import com.igaworks.adpopcorn.AppConfig;

public class ApRewardStyle {

    public static String offerwallTitle = AppConfig.getInstance().offerwallTitle;
    public static boolean useSpecialOffer = false;
    public static int mainOfferwallColor = Color.parseColor("#2685F4");
    public static int startTabIndex = 0;
    public static boolean enableEdgeToEdge = true;
}
