package com.igaworks.adpopcorn.v2.common;

public class APConstant {
	/** Set by IgawAdpopcornMIHExtension.isUnityPlatform: the calls come from the Unity plugin. */
	public static boolean isUnity = false;
}
