/*
 * Checked base type of every failure delivered to onError.
 */
package com.mirafen.network.http.exception;

public class MirafenNetworkExeception extends Exception {

	public MirafenNetworkExeception(String message, Throwable cause) {
		super(message, cause);
	}
}
