/*
 * Per request the tests see onWait, onStarted, then onSuccess or onError, and onFinished last; 4xx
 * answers go to onSuccess, and retries add no extra callbacks.
 */
package com.mirafen.network.http;

import com.mirafen.network.http.client.MirafenHttpClient;
import com.mirafen.network.http.exception.MirafenNetworkExeception;

/**
 * Callbacks of a request. onWait runs on the thread that sends the request, the others are posted
 * to the thread that created it.
 */
public interface IRequestHandler {

	void onWait(MirafenHttpClient client);

	void onStarted(MirafenHttpClient client);

	void onSuccess(MirafenHttpClient client, NetworkResponse response);

	void onError(MirafenHttpClient client, MirafenNetworkExeception exeception);

	void onFinished(MirafenHttpClient client);
}
