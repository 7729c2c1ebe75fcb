/*
 * Wraps an access-ordered LinkedHashMap that drops its eldest entry whenever a put takes it past
 * maxsize; it is not synchronized itself.
 */
package com.mirafen.support;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps at most maxsize values, dropping the least recently used one.
 */
public class LRUCache<K, V> {

	private final LinkedHashMap<K, V> map;

	public LRUCache(final int maxsize) {
		// true selects access order, so get moves an entry to the young end. Example with maxsize
		// 2: put a, put b, get a, put c drops b. With maxsize 0 nothing is kept.
		map = new LinkedHashMap<K, V>(16, 0.75f, true) {
			@Override
			protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
				return size() > maxsize;
			}
		};
	}

	public V get(K key) {
		return map.get(key);
	}

	public void put(K key, V value) {
		map.put(key, value);
	}
}
