/*
 * Sets Accept-Encoding: GZIP sends gzip, AUTO sends both, NONE sends none.
 */
package com.mirafen.network.http;

/**
 * Content encoding the client accepts from the server. AUTO accepts both gzip and deflate.
 */
public enum HttpContentEncoding {
	NONE, GZIP, DEFLATE, AUTO
}
