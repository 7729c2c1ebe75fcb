/*
 * Exercises MirafenHttpClient end to end against the local server, one behaviour per test:
 * callback order and thread, where parameters travel, request headers, compressed bodies, retries
 * and failures. Each test builds a client with a Recorder, sends the request and waits for
 * finished. It then checks both the recorded callbacks and the requests the server saw, whose
 * order follows the send order because each request finishes before the next one starts.
 */
package com.mirafen.network.http.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mirafen.network.http.HttpAuthenticator;
import com.mirafen.network.http.HttpContentEncoding;
import com.mirafen.network.http.HttpMethod;
import com.mirafen.network.http.exception.MirafenServerException;
import com.mirafen.network.http.exception.MirafenTimeoutException;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;

public class MirafenHttpClientTest extends LocalServerTest {

	@Test
	public void getCallsBackOnMainLooperWithTheBody() throws Exception {
		serve("/hello", 200, "hello world");
		Recorder handler = new Recorder();
		MirafenHttpClient client = new MirafenHttpClient(url("/hello"), handler);

		client.sendRequest();
		// Only onWait runs inside sendRequest; the other callbacks are posted and need the main
		// Looper pumped.
		assertEquals(Arrays.asList("wait"), handler.events);
		finish(handler);

		// No off-main tags, so every callback ran on the main Looper.
		assertEquals(Arrays.asList("wait", "started", "success", "finished"), handler.events);
		assertEquals(200, handler.response.statusCode);
		assertEquals("hello world", handler.body);
		// GET is the method used when none is given.
		assertEquals("GET", requests.get(0).method);
	}

	@Test
	public void getSendsTheParamsInTheQueryAndPostAndPutInAFormBody() throws Exception {
		serve("/form", 200, "ok");
		// Two pairs, one of them with a space, to check the URL encoding.
		List<NameValuePair> params = Arrays.<NameValuePair>asList(new BasicNameValuePair("a", "1"), new BasicNameValuePair("b", "x y"));
		for (HttpMethod method : Arrays.asList(HttpMethod.POST, HttpMethod.PUT, HttpMethod.GET)) {
			Recorder handler = new Recorder();
			new MirafenHttpClient(url("/form"), params, method, handler).sendRequest();
			finish(handler);
		}

		assertEquals("POST", requests.get(0).method);
		// Form encoding turns the space into +, and the same string becomes the GET query.
		assertEquals("a=1&b=x+y", requests.get(0).body);
		assertEquals("PUT", requests.get(1).method);
		assertEquals("a=1&b=x+y", requests.get(1).body);
		assertEquals("GET", requests.get(2).method);
		assertEquals("a=1&b=x+y", requests.get(2).query);
	}

	@Test
	public void sendsCustomHeadersUserAgentAndBasicAuthentication() throws Exception {
		serve("/headers", 200, "ok");
		// long enough that a wrapping encoder would break the line
		String password = "a-password-long-enough-to-pass-seventy-six-base64-characters";
		Recorder handler = new Recorder();
		MirafenHttpClient client = new MirafenHttpClient(url("/headers"), handler);
		client.addRequestHeader(new BasicNameValuePair("X-Token", "abc"));
		client.setUserAgent("MirafenTest");
		client.setAuthenticator(new HttpAuthenticator(HttpAuthenticator.AuthenType.BASIC, "user", password));
		client.sendRequest();
		finish(handler);

		assertEquals(200, handler.response.statusCode);
		// java.util.Base64's basic encoder adds no line breaks, so this is the expected one-line
		// value.
		String basic = Base64.getEncoder().encodeToString(("user:" + password).getBytes(StandardCharsets.UTF_8));
		assertEquals("Basic " + basic, requests.get(0).headers.getFirst("Authorization"));
		assertEquals("abc", requests.get(0).headers.getFirst("X-Token"));
		assertEquals("MirafenTest", requests.get(0).headers.getFirst("User-Agent"));
		// Accept-Charset comes from the default, since this client never sets it.
		assertEquals("UTF-8", requests.get(0).headers.getFirst("Accept-Charset"));
	}

	@Test
	public void asksForAndDecodesCompressedBodies() throws Exception {
		serve("/gzip", (request, headers, body) -> {
			headers.set("Content-Encoding", "gzip");
			try (OutputStream out = new GZIPOutputStream(body)) {
				out.write("zipped text".getBytes(StandardCharsets.UTF_8));
			}
			return 200;
		});
		serve("/deflate", (request, headers, body) -> {
			headers.set("Content-Encoding", "deflate");
			// DeflaterOutputStream writes zlib-wrapped data, the usual form of a deflate body.
			try (OutputStream out = new DeflaterOutputStream(body)) {
				out.write("deflated text".getBytes(StandardCharsets.UTF_8));
			}
			return 200;
		});
		serve("/plain", 200, "plain text");
		String[] paths = { "/gzip", "/deflate", "/plain" };
		// Index i pairs a path with a setting: AUTO must still decode deflate, and NONE must leave
		// plain text untouched.
		HttpContentEncoding[] encodings = { HttpContentEncoding.GZIP, HttpContentEncoding.AUTO, HttpContentEncoding.NONE };
		String[] bodies = new String[3];
		for (int i = 0; i < 3; i++) {
			Recorder handler = new Recorder();
			MirafenHttpClient client = new MirafenHttpClient(url(paths[i]), handler);
			client.setContentEncoding(encodings[i]);
			client.sendRequest();
			finish(handler);
			bodies[i] = handler.body;
		}

		assertEquals(Arrays.asList("zipped text", "deflated text", "plain text"), Arrays.asList(bodies));
		assertEquals("gzip", requests.get(0).headers.getFirst("Accept-Encoding"));
		assertEquals("gzip, deflate", requests.get(1).headers.getFirst("Accept-Encoding"));
		// getFirst returns null when the header is absent.
		assertNull(requests.get(2).headers.getFirst("Accept-Encoding"));
	}

	@Test
	public void serverErrorsAreRetriedByThePolicyThenReported() throws Exception {
		serve("/fail", 500, "boom");
		Recorder retried = new Recorder();
		MirafenHttpClient client = new MirafenHttpClient(url("/fail"), retried);
		// Counts 1 and 2 pass and 3 fails: one attempt plus two retries makes three requests.
		client.setRetryPolicy((retryCount, exeception) -> retryCount <= 2);
		client.sendRequest();
		finish(retried);
		assertEquals(3, requests.size());
		// Retries stay inside one started/finished pair; only the final failure reaches onError.
		assertEquals(Arrays.asList("wait", "started", "error", "finished"), retried.events);
		// The error keeps the 500 response, so its status is checked there.
		assertEquals(500, ((MirafenServerException) retried.error).response.statusCode);

		Recorder once = new Recorder();
		new MirafenHttpClient(url("/fail"), once).sendRequest();
		finish(once);
		// The default policy never retries, so the second client adds exactly one request.
		assertEquals(4, requests.size());
		assertTrue(once.error instanceof MirafenServerException);
	}

	@Test
	public void timeoutsAndBadUrlsEndInOnErrorWhile4xxCodesReachOnSuccess() throws Exception {
		serve("/slow", (request, headers, body) -> {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			return 200;
		});
		serve("/missing", 404, "no such page");
		serve("/forbidden", 403, "");

		Recorder slow = new Recorder();
		MirafenHttpClient client = new MirafenHttpClient(url("/slow"), slow);
		// 200 ms against a 1 s sleep forces the read to time out.
		client.setReadTimeout(200);
		client.sendRequest();
		finish(slow);
		assertTrue(slow.error instanceof MirafenTimeoutException);

		Recorder malformed = new Recorder();
		// An unknown scheme fails without reaching the server, yet the full callback sequence
		// still runs.
		new MirafenHttpClient("htp:/nowhere", malformed).sendRequest();
		finish(malformed);
		assertEquals(Arrays.asList("wait", "started", "error", "finished"), malformed.events);

		Recorder missing = new Recorder();
		new MirafenHttpClient(url("/missing"), missing).sendRequest();
		finish(missing);
		assertEquals(404, missing.response.statusCode);
		// 4xx answers reach onSuccess with their status and body, not onError.
		assertEquals("no such page", missing.body);

		Recorder forbidden = new Recorder();
		new MirafenHttpClient(url("/forbidden"), forbidden).sendRequest();
		finish(forbidden);
		// An empty body is sent with length -1 and still reports its 403.
		assertEquals(403, forbidden.response.statusCode);
	}
}
