/*
 * Base for Robolectric tests of the HTTP client. Before each test it initialises
 * HttpRequestOptions and starts an HttpServer on a free loopback port. serve maps a path to an
 * Answer, every exchange is recorded in requests, and the server stops after the test. Callbacks
 * posted to the main Looper run only when the test pumps it, which idleUntil and finish do while
 * they wait for a condition.
 */
package com.mirafen.network.http.client;

import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.mirafen.network.http.AbsRequestHandler;
import com.mirafen.network.http.HttpRequestOptions;
import com.mirafen.network.http.NetworkResponse;
import com.mirafen.network.http.exception.MirafenNetworkExeception;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Runs an HttpServer on 127.0.0.1 that answers what serve() sets and records every request.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LocalServerTest {

	protected static class Request {
		public final String method;
		/**
		 * Raw query, so form encoding such as + for a space stays as it was sent.
		 */
		public final String query;
		public final Headers headers;
		public final String body;

		Request(String method, String query, Headers headers, String body) {
			this.method = method;
			this.query = query;
			this.headers = headers;
			this.body = body;
		}
	}

	/** What one exchange answers: the status, the body and the response headers. */
	protected interface Answer {
		int answer(Request request, Headers responseHeaders, OutputStream body) throws IOException;
	}

	/** Records each callback, marked when it does not run on the main Looper. */
	protected static class Recorder extends AbsRequestHandler {
		/**
		 * Copy-on-write because the test thread reads it while callbacks append to it.
		 */
		public final List<String> events = new CopyOnWriteArrayList<String>();
		public NetworkResponse response;
		public String body;
		public MirafenNetworkExeception error;

		private void record(String event) {
			// Tagging off-main calls lets a plain expected list prove main-thread delivery; onWait
			// runs on the sending thread, which is the main thread in these tests.
			events.add(Looper.myLooper() == Looper.getMainLooper() ? event : event + " off main");
		}

		@Override
		public void onWait(MirafenHttpClient client) {
			record("wait");
		}

		@Override
		public void onStarted(MirafenHttpClient client) {
			record("started");
		}

		@Override
		public void onSuccess(MirafenHttpClient client, NetworkResponse response) {
			this.response = response;
			this.body = String.valueOf(client.getResponse());
			record("success");
		}

		@Override
		public void onError(MirafenHttpClient client, MirafenNetworkExeception error) {
			this.error = error;
			record("error");
		}

		@Override
		public void onFinished(MirafenHttpClient client) {
			record("finished");
		}
	}

	protected final List<Request> requests = new CopyOnWriteArrayList<Request>();
	protected HttpServer server;

	@Before
	public void startServer() throws IOException {
		// Each test re-inits the options, so it gets fresh caches before any client is built.
		HttpRequestOptions.getInstance().init(RuntimeEnvironment.getApplication());
		// Port 0 lets the system choose a free port; url reads it back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// A thread per exchange keeps a slow answer from blocking the other requests.
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	@After
	public void stopServer() {
		// A delay of 0 stops the server at once, without waiting for open exchanges.
		server.stop(0);
	}

	protected String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	protected void serve(String path, final Answer answer) {
		server.createContext(path, exchange -> {
			Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders(),
					new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
			requests.add(request);
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			// The answer writes into a buffer first, so its length is known before the headers are
			// sent.
			int status = answer.answer(request, exchange.getResponseHeaders(), body);
			// -1 tells HttpServer there is no body; 0 would mean a chunked body of unknown length.
			exchange.sendResponseHeaders(status, body.size() == 0 ? -1 : body.size());
			exchange.getResponseBody().write(body.toByteArray());
			exchange.close();
		});
	}

	protected void serve(String path, final int status, final String body) {
		serve(path, (request, headers, out) -> {
			out.write(body.getBytes(StandardCharsets.UTF_8));
			return status;
		});
	}

	/** Runs the main Looper until done holds, for ten seconds at most. */
	protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		// Sleeping 5 ms between pumps lets the pool and server threads progress; the next idle
		// runs whatever they posted.
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(5);
		}
		// Checks once more, so a timeout fails with the message timed out.
		assertTrue("timed out", done.getAsBoolean());
	}

	protected static void finish(Recorder recorder) throws InterruptedException {
		idleUntil(() -> recorder.events.contains("finished"));
	}

	private static byte[] readAll(InputStream input) throws IOException {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int read; (read = input.read(buffer)) != -1;) {
			output.write(buffer, 0, read);
		}
		return output.toByteArray();
	}
}
