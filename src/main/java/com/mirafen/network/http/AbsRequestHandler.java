/*
 * Adapter that implements all five IRequestHandler callbacks with empty bodies and keeps no state,
 * so an overriding subclass loses nothing by not calling super; the test Recorder builds on it.
 */
package com.mirafen.network.http;

import com.mirafen.network.http.client.MirafenHttpClient;
import com.mirafen.network.http.exception.MirafenNetworkExeception;

/**
 * Request handler with empty callbacks: override only the ones you need.
 */
public abstract class AbsRequestHandler implements IRequestHandler {

	@Override
	public void onWait(MirafenHttpClient client) {
	}

	@Override
	public void onStarted(MirafenHttpClient client) {
	}

	@Override
	public void onSuccess(MirafenHttpClient client, NetworkResponse response) {
	}

	@Override
	public void onError(MirafenHttpClient client, MirafenNetworkExeception exeception) {
	}

	@Override
	public void onFinished(MirafenHttpClient client) {
	}
}
