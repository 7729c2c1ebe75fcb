/*
 * HttpRequestOptions defaults to None, so nothing is cached unless chosen.
 */
package com.mirafen.network.http;

/**
 * Where a response is cached: nowhere, in memory, in the app's cache dir or in its external cache dir.
 */
public enum HttpCachePolicy {
	None, Memory, Internal, External
}
