/*
 * GET puts parameters in the query; POST and PUT send a form body.
 */
package com.mirafen.network.http;

/**
 * Request method. toString() is the method name sent to the server.
 */
public enum HttpMethod {
	GET, POST, PUT, DELETE
}
