/*
 * Immutable holder of an authentication scheme with a user name and password; nothing is validated
 * or encoded here, so null values are stored as given.
 */
package com.mirafen.network.http;

/**
 * Credentials sent with a request.
 */
public class HttpAuthenticator {

	public enum AuthenType {
		BASIC, DIGEST
	}

	private final AuthenType type;
	private final String username;
	private final String password;

	public HttpAuthenticator(AuthenType type, String username, String password) {
		this.type = type;
		this.username = username;
		this.password = password;
	}

	public AuthenType authType() {
		return type;
	}

	public String authUsername() {
		return username;
	}

	public String authPassword() {
		return password;
	}
}
