/*
 * Wraps android.util.Base64 for strings; without NO_WRAP, the encoder would insert line breaks
 * into long output.
 */
package com.mirafen.support;

import java.nio.charset.Charset;

public class Base64 {

	/**
	 * Base64 of the UTF-8 bytes, on one line: a header can hold no line break.
	 */
	public static String encode(String text) {
		return android.util.Base64.encodeToString(text.getBytes(Charset.forName("UTF-8")), android.util.Base64.NO_WRAP);
	}
}
