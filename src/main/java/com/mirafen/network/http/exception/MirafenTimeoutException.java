/*
 * Reported when a request times out; the tests trigger it with a short read timeout.
 */
package com.mirafen.network.http.exception;

public class MirafenTimeoutException extends MirafenNetworkExeception {

	public MirafenTimeoutException(String message, Throwable cause) {
		super(message, cause);
	}
}
