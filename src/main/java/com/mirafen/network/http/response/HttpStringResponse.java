/*
 * Decodes the whole body as UTF-8 regardless of any server charset; toString returns null until
 * processBytes has run.
 */
package com.mirafen.network.http.response;

import java.nio.charset.Charset;

/**
 * Keeps the body as UTF-8 text. toString() returns it.
 */
public class HttpStringResponse extends AbsHttpResponse {

	private String result;

	@Override
	public void processBytes(byte[] data) {
		result = new String(data, Charset.forName("UTF-8"));
	}

	@Override
	public String toString() {
		return result;
	}
}
