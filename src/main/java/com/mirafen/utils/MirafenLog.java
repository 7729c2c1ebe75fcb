/*
 * Sends messages to the Android log under the single tag Mirafen, verbose for notes and Log.wtf
 * with the throwable for failures.
 */
package com.mirafen.utils;

import android.util.Log;

public class MirafenLog {

	private static final String TAG = "Mirafen";

	public static void verbose(String message) {
		Log.v(TAG, message);
	}

	public static void whatTheFuck(String message, Throwable throwable) {
		Log.wtf(TAG, message, throwable);
	}
}
