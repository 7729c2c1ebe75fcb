package com.mirafen.support;

import java.io.InputStream;
import java.util.zip.InflaterInputStream;

/**
 * Decodes a response body sent with Content-Encoding "deflate" (zlib).
 */
public class DeflaterInputStream extends InflaterInputStream {

	public DeflaterInputStream(InputStream in) {
		super(in);
	}
}
