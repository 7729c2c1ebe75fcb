/*
 * Base of body processors: process drains a stream into bytes and passes them to the subclass's
 * processBytes, which keeps the decoded result for the caller to read back.
 */
package com.mirafen.network.http.response;

import com.mirafen.network.http.exception.MirafenProcessResponseException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Response processor: holds the result of one request.
 */
public abstract class AbsHttpResponse {

	/**
	 * Reads the whole body, hands it to processBytes and returns it.
	 *
	 * @param contentLength the body length, or -1 when it is unknown
	 */
	public byte[] process(InputStream input, int contentLength) throws IOException, MirafenProcessResponseException {
		// A known length sizes the buffer exactly, so it never regrows; an unknown length (-1) or
		// 0 starts at 4096 and grows as needed.
		ByteArrayOutputStream output = new ByteArrayOutputStream(contentLength > 0 ? contentLength : 4096);
		byte[] buffer = new byte[4096];
		int read;
		try {
			while ((read = input.read(buffer)) != -1) {
				output.write(buffer, 0, read);
			}
		} finally {
			// The stream is closed even when a read fails, before the IOException reaches the
			// caller.
			input.close();
		}
		byte[] data = output.toByteArray();
		processBytes(data);
		return data;
	}

	public abstract void processBytes(byte[] data) throws MirafenProcessResponseException;

	public boolean isAcceptCache() {
		return true;
	}
}
