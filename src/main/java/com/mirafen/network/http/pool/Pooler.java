/*
 * Runs pushed workers on a fixed set of threads; workers beyond that number wait in the executor's
 * queue.
 */
package com.mirafen.network.http.pool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A fixed pool of worker threads.
 */
public class Pooler {

	private final ExecutorService executor;

	public Pooler(int size) {
		executor = Executors.newFixedThreadPool(size);
	}

	public void push(PoolerWorker worker) {
		executor.execute(worker);
	}
}
