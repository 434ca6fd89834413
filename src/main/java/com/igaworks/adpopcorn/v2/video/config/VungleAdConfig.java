/*
 * Holds mutable static Vungle global ad settings that VungleAdapter's constructor reads once when
 * the shared adapter is first built, so later changes don't reach a reused adapter. Nothing is
 * applied unless useConfig is true, and empty strings keep Vungle's own values.
 */
package com.igaworks.adpopcorn.v2.video.config;

public class VungleAdConfig {
	public static class GlobalConfig{
		public static boolean useConfig = false;
		public static boolean soundEnabled = true;
		public static boolean backButtonImmediatelyEnabled = false;
		public static boolean immersiveMode = false;
		public static boolean incentivized = false;
		public static String incentivizedUserId = "";
		public static String incentivizedCancelDialogTitle = "";
		public static String incentivizedCancelDialogBodyText = "";
		public static String incentivizedCancelDialogCloseButtonText = "";
		public static String incentivizedCancelDialogKeepWatchingButtonText = "";
	}
}
