/*
 * Tests that the client's cache policies send a stored validator back on a repeat request, reuse
 * the stored body when the server answers 304, and skip the network while an entry is within the
 * soft time-to-live. serveCached installs a conditional endpoint, and get runs one request through
 * a fresh client and returns its Recorder. Only the cache chosen by the policy carries state
 * between calls. The server's list of received requests fills in call order, so requests.get(1) is
 * always the second request.
 */
package com.mirafen.network.http.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mirafen.network.http.HttpCachePolicy;
import com.mirafen.network.http.HttpRequestOptions;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ResponseCacheTest extends LocalServerTest {

	/** Answers 200 with the validator, or 304 with no body when the request sends it back. */
	private void serveCached(String path, String validator, String value, String conditional) {
		serve(path, (request, headers, body) -> {
			// When the client echoes the validator, the handler answers 304 with no body and no
			// validator header, so any body the client shows must come from its cache.
			if (value.equals(request.headers.getFirst(conditional))) {
				return 304;
			}
			headers.set(validator, value);
			body.write("cached body".getBytes(StandardCharsets.UTF_8));
			return 200;
		});
	}

	private Recorder get(String path, HttpCachePolicy policy) throws InterruptedException {
		Recorder handler = new Recorder();
		MirafenHttpClient client = new MirafenHttpClient(url(path), handler);
		client.setCachePolicy(policy);
		client.sendRequest();
		finish(handler);
		return handler;
	}

	@Test
	public void memoryCacheRevalidatesWithTheEtagAndReusesTheBodyOn304() throws Exception {
		serveCached("/etag", "ETag", "\"v1\"", "If-None-Match");
		assertEquals(200, get("/etag", HttpCachePolicy.Memory).response.statusCode);
		Recorder second = get("/etag", HttpCachePolicy.Memory);

		// The second request carried the ETag stored from the first response.
		assertEquals("\"v1\"", requests.get(1).headers.getFirst("If-None-Match"));
		assertEquals(304, second.response.statusCode);
		// The server was still contacted, so fromCache stays false even though the body is the
		// stored one.
		assertFalse(second.response.fromCache);
		assertEquals("cached body", second.body);
	}

	@Test
	public void fileCachesKeepEntriesInTheirOwnFolders() throws Exception {
		String date = "Wed, 16 Dec 2026 08:00:00 GMT";
		serveCached("/modified", "Last-Modified", date, "If-Modified-Since");
		for (HttpCachePolicy policy : Arrays.asList(HttpCachePolicy.Internal, HttpCachePolicy.External)) {
			// Clearing makes indices 0 and 1 refer to this policy's own pair of requests.
			requests.clear();
			assertEquals(200, get("/modified", policy).response.statusCode);
			// a new FileCache on the same folder reads the entry back from its file
			HttpRequestOptions.getInstance().init(RuntimeEnvironment.getApplication());
			Recorder second = get("/modified", policy);

			// No validator on the first External request shows it did not read the entry the
			// Internal run stored.
			assertNull(requests.get(0).headers.getFirst("If-Modified-Since"));
			assertEquals(date, requests.get(1).headers.getFirst("If-Modified-Since"));
			assertEquals(304, second.response.statusCode);
			assertEquals("cached body", second.body);
		}
	}

	@Test
	public void entryInsideTheSoftTimeToLifeIsServedWithoutTheNetworkButA4xxIsNotKept() throws Exception {
		serve("/soft", 200, "fresh body");
		serve("/missing", 404, "no such page");
		// The 60000 soft time-to-live is long enough that the second request falls inside it.
		HttpRequestOptions.getInstance().setDefaultSoftTimeToLife(60000);
		try {
			get("/soft", HttpCachePolicy.Memory);
			Recorder second = get("/soft", HttpCachePolicy.Memory);

			assertEquals(1, requests.size());
			// A hit inside the soft time-to-live is reported as a 304 with fromCache true.
			assertEquals(304, second.response.statusCode);
			assertTrue(second.response.fromCache);
			assertEquals("fresh body", second.body);

			get("/missing", HttpCachePolicy.Memory);
			assertEquals(404, get("/missing", HttpCachePolicy.Memory).response.statusCode);
			// The 404 is not stored, so both /missing requests reach the server: 1 + 2 = 3.
			assertEquals(3, requests.size());
		} finally {
			// The options object is shared through getInstance, so the default is restored for
			// later tests.
			HttpRequestOptions.getInstance().setDefaultSoftTimeToLife(0);
		}
	}
}
