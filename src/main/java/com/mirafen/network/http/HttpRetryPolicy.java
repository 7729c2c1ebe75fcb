package com.mirafen.network.http;

import com.mirafen.network.http.exception.MirafenNetworkExeception;

/**
 * Decides whether a failed request is tried again.
 */
public interface HttpRetryPolicy {

	/**
	 * @param retryCount how many retries this one would make, starting at 1
	 * @param exeception why the last attempt failed
	 * @return true to try the request again
	 */
	boolean onInterceptRetry(int retryCount, MirafenNetworkExeception exeception);
}
