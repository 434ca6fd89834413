package com.igaworks.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Packs a request query string as Base64 (standard alphabet, no line breaks) of its UTF-8 bytes,
 * the form in which the SDK sends its q= and queryString= parameters.
 */
public class IgawBase64 {

	public static String encodeString(String plain) {
		if (plain == null)
			return "";
		try {
			return Base64.encodeToString(plain.getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			return Base64.encodeToString(plain.getBytes(), Base64.NO_WRAP);
		}
	}
}
