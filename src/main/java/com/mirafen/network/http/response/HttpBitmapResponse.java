/*
 * Keeps the raw image bytes from processBytes and decodes them only when toBitmap is called: first
 * it reads the bounds alone, then it decodes with a power-of-two sample size.
 */
package com.mirafen.network.http.response;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Keeps the body bytes of an image and decodes them to fit the given maxima (-1 means no limit).
 */
public class HttpBitmapResponse extends AbsHttpResponse {

	private final int maxWidth;
	private final int maxHeight;
	private byte[] data;

	public HttpBitmapResponse(int maxWidth, int maxHeight) {
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
	}

	@Override
	public void processBytes(byte[] data) {
		this.data = data;
	}

	/**
	 * @return the decoded bitmap, halved until it fits, or null when the bytes are no image
	 */
	public Bitmap toBitmap() {
		if (data == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		int sampleSize = 1;
		// Doubles the sample size until both sides fit; a zero or negative maximum is ignored.
		// Example: 200x100 with maxima of 60x60 gives 2 (100 wide, still too wide), then 4, so the
		// bitmap decodes to 50x25.
		while ((maxWidth > 0 && options.outWidth / sampleSize > maxWidth)
				|| (maxHeight > 0 && options.outHeight / sampleSize > maxHeight)) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}
}
