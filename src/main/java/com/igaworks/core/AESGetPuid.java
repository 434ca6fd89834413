package com.igaworks.core;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the short check values that the SDK sends as puid and signature parts: AES
 * (ECB, PKCS5 padding) under the SDK's key, as upper-case hex.
 */
public class AESGetPuid {

	private static final byte[] KEY = "igaworks.puidkey".getBytes();

	public static String encrypt(String plain) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
		byte[] encrypted = cipher.doFinal(plain.getBytes("UTF-8"));
		StringBuilder hex = new StringBuilder();
		for (byte b : encrypted) {
			hex.append(String.format("%02X", b & 0xff));
		}
		return hex.toString();
	}
}
