/*
 * Hashes text with MD5 over its UTF-8 bytes and writes the 16-byte digest as 32 lowercase hex
 * digits.
 */
package com.mirafen.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Digest {

	/**
	 * @return the lowercase hex of the MD5 of the UTF-8 bytes
	 */
	public static String MD5(String text) {
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
			StringBuilder hex = new StringBuilder();
			for (byte b : hash) {
				// Masking with 0xff maps a negative byte to 0-255, and %02x keeps a leading zero,
				// so 0x0a gives 0a.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}
}
