/*
 * Holds the SDK version string in a public static field that any code can reassign.
 */
package com.igaworks.adpopcorn.cores.common;

public class APUpdateLog {

    public static String SDK_VERSION = "4.0.5a";

}
