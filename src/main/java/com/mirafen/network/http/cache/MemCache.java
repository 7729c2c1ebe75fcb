/*
 * Guards an LRUCache with methods synchronized on this instance; even get needs the lock, since an
 * access-ordered get reorders the underlying map.
 */
package com.mirafen.network.http.cache;

import com.mirafen.support.LRUCache;

/**
 * Response cache in memory. The pool threads share it, so it is synchronized.
 */
public class MemCache implements ICache {

	private final LRUCache<String, Entry> cache;

	public MemCache(int maxsize) {
		cache = new LRUCache<String, Entry>(maxsize);
	}

	@Override
	public synchronized Entry get(String key) {
		return cache.get(key);
	}

	@Override
	public synchronized void put(String key, Entry entry) {
		cache.put(key, entry);
	}
}
