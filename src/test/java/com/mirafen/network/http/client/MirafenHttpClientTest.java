package com.mirafen.network.http.client;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class MirafenHttpClientTest extends LocalServerTest {

	@Test
	public void getCallsBackOnMainLooperWithTheBody() throws Exception {
		serve("/hello", 200, "hello world");
		Recorder handler = new Recorder();
		MirafenHttpClient client = new MirafenHttpClient(url("/hello"), handler);

		client.sendRequest();
		assertEquals(Arrays.asList("wait"), handler.events);
		finish(handler);

		assertEquals(Arrays.asList("wait", "started", "success", "finished"), handler.events);
		assertEquals(200, handler.response.statusCode);
		assertEquals("hello world", client.getResponse().toString());
		assertEquals("GET", requests.get(0).method);
	}
}
