// Stand-in for Adobe AIR's native-extension API (com.adobe.fre), part of the AIR runtime that hosts
// the extension and cannot be had here: a checked error an FREObject getter throws.
package com.adobe.fre;

public class FREInvalidObjectException extends Exception {
}
