/*
 * Thrown by processBytes when a body cannot become a result.
 */
package com.mirafen.network.http.exception;

public class MirafenProcessResponseException extends MirafenNetworkExeception {

	public MirafenProcessResponseException(String message, Throwable cause) {
		super(message, cause);
	}
}
