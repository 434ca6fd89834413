/*
 * Holds two non-final static SDK version strings, one with a letter suffix and one numeric only.
 */
package com.igaworks.adpopcorn.cores.common;

public class APUpdateLog {

    public static String SDK_VERSION = "9.1.7a";
    public static String SDK_VERSION_NUM = "9.1.7";

}
