/*
 * Immutable snapshot of a finished exchange, passed to onSuccess and kept by
 * MirafenServerException; headers holds each header name with all its values, in the shape of a
 * map's entry set.
 */
package com.mirafen.network.http;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Status and headers of a response. The body is in the request's response processor.
 */
public class NetworkResponse {

	public final int statusCode;
	public final Set<Map.Entry<String, List<String>>> headers;
	/**
	 * True only when the body was served from the cache without the network.
	 */
	public final boolean fromCache;

	public NetworkResponse(int statusCode, Set<Map.Entry<String, List<String>>> headers, boolean fromCache) {
		this.statusCode = statusCode;
		this.headers = headers;
		this.fromCache = fromCache;
	}
}
