/*
 * Contract of MemCache and FileCache, keyed by string; Entry is mutable, with public fields.
 */
package com.mirafen.network.http.cache;

/**
 * Response cache, keyed by the request's unique name.
 */
public interface ICache {

	Entry get(String key);

	void put(String key, Entry entry);

	public static class Entry {
		public String etag;
		public String lastModified;
		public byte[] data;
		/**
		 * The time the entry was stored, in milliseconds.
		 */
		public long softTtl;

		/**
		 * @return true while the entry is younger than softTimeToLife: it is served then without the network
		 */
		public boolean isSoftExperies(long softTimeToLife) {
			// Example: stored at 1000 and checked at 1500, the entry is fresh for a life of 600
			// but not for 500; with a life of 0 it is never fresh.
			return System.currentTimeMillis() - softTtl < softTimeToLife;
		}
	}
}
