package com.igaworks.adpopcorn.cores.common;

/**
 * Set by IgawAdpopcornExtension.isUnityPlatfrom; reward completion for the Unity plugin runs only
 * while it is true.
 */
public class UnityPlatform {
	public static boolean isUnityPlatform = false;
}
