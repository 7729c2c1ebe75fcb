/*
 * Keeps one process-wide instance, made lazily by getInstance, that request code asks for defaults
 * and shared resources. init builds the worker pool and the three response caches; until it runs,
 * their getters return null. Every default getter returns a constant except two: the soft time to
 * live, which setDefaultSoftTimeToLife changes, and the response processor, which is new on each
 * call.
 */
package com.mirafen.network.http;

import android.content.Context;

import com.mirafen.network.http.cache.FileCache;
import com.mirafen.network.http.cache.ICache;
import com.mirafen.network.http.cache.MemCache;
import com.mirafen.network.http.exception.MirafenNetworkExeception;
import com.mirafen.network.http.pool.Pooler;
import com.mirafen.network.http.response.AbsHttpResponse;
import com.mirafen.network.http.response.HttpStringResponse;
import com.mirafen.utils.MirafenLog;

import java.io.File;

/**
 * Defaults of every request, the pooler that runs them and the response caches.
 * Call init(context) once at initialize application, before the first request.
 */
public class HttpRequestOptions {

	/**
	 * At most four requests run at once; more wait in the pool's queue.
	 */
	private static final int POOL_SIZE = 4;
	/**
	 * The memory cache holds 32 entries before dropping the least recently used one.
	 */
	private static final int MEMCACHE_SIZE = 32;

	/**
	 * Stateless, so one instance serves every request; it refuses every retry, so a failed request
	 * is tried once.
	 */
	private static final HttpRetryPolicy NEVER_RETRY = new HttpRetryPolicy() {
		@Override
		public boolean onInterceptRetry(int retryCount, MirafenNetworkExeception exeception) {
			return false;
		}
	};

	private static HttpRequestOptions instance;

	private Pooler pooler;
	private ICache memcache;
	private ICache internalFileCache;
	private ICache externalFileCache;
	private long defaultSoftTimeToLife = 0;

	/**
	 * Synchronized so that two threads calling first at the same moment cannot build two
	 * instances.
	 */
	public static synchronized HttpRequestOptions getInstance() {
		if (instance == null) {
			instance = new HttpRequestOptions();
		}
		return instance;
	}

	public static void debug(String message) {
		MirafenLog.verbose(message);
	}

	public void init(Context context) {
		// A repeat init keeps the existing pooler and its threads, while the caches below are
		// rebuilt, which empties the memory cache.
		if (pooler == null) {
			pooler = new Pooler(POOL_SIZE);
		}
		memcache = new MemCache(MEMCACHE_SIZE);
		internalFileCache = new FileCache(context.getCacheDir());
		File externalCacheDir = context.getExternalCacheDir();
		// getExternalCacheDir is null when external storage is unavailable; the external cache is
		// then null, so callers must check it.
		externalFileCache = externalCacheDir != null ? new FileCache(externalCacheDir) : null;
	}

	public Pooler getPooler() {
		return pooler;
	}

	public ICache getMemcache() {
		return memcache;
	}

	public ICache getInternalFileCache() {
		return internalFileCache;
	}

	public ICache getExternalFileCache() {
		return externalFileCache;
	}

	/**
	 * A new processor each call: a processor holds one request's result.
	 */
	public AbsHttpResponse getDefaultResponseProcessor() {
		return new HttpStringResponse();
	}

	public HttpAuthenticator getDefaultAuthenticator() {
		return null;
	}

	public HttpRetryPolicy getDefaultRetryPolicy() {
		return NEVER_RETRY;
	}

	public int getDefaultConnectTimeOut() {
		// Milliseconds: 15 s to connect here, 30 s to read below.
		return 15000;
	}

	public int getDefaultReadTimeOut() {
		return 30000;
	}

	public String getDefaultUserAgent() {
		return null;
	}

	public String getDefaultAcceptCharset() {
		return "UTF-8";
	}

	public String getDefaultRequestParamsEncoding() {
		return "UTF-8";
	}

	public HttpContentEncoding getDefaultContentEncoding() {
		return HttpContentEncoding.AUTO;
	}

	public HttpCachePolicy getDefaultCachePolicy() {
		return HttpCachePolicy.None;
	}

	public long getDefaultSoftTimeToLife() {
		return defaultSoftTimeToLife;
	}

	/**
	 * How long, in ms, a cached response is served without the network. 0 always asks the server.
	 */
	public void setDefaultSoftTimeToLife(long ms) {
		this.defaultSoftTimeToLife = ms;
	}

	public HttpMethod getDefaultResquestMethod() {
		return HttpMethod.GET;
	}
}
