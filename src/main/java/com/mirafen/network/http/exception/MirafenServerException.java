/*
 * Carries the whole 5xx response instead of a cause, so onError can inspect its status and
 * headers.
 */
package com.mirafen.network.http.exception;

import com.mirafen.network.http.NetworkResponse;

/**
 * The server answered with a 5xx code.
 */
public class MirafenServerException extends MirafenNetworkExeception {

	public final NetworkResponse response;

	public MirafenServerException(String message, NetworkResponse response) {
		super(message, null);
		this.response = response;
	}
}
