/*
 * Subclasses supply the three steps and start; run calls the steps in sequence with no catch, so
 * an exception from one step ends run and skips the later steps.
 */
package com.mirafen.network.http.pool;

/**
 * A unit of work run by the Pooler: started, work, then finished, all on a pool thread.
 */
public abstract class PoolerWorker implements Runnable {

	protected abstract void doWork();

	protected abstract void onWorkerStarted();

	protected abstract void onWorkedFinished();

	/**
	 * Hands this worker to the pooler.
	 */
	public abstract void start();

	@Override
	public void run() {
		onWorkerStarted();
		doWork();
		onWorkedFinished();
	}
}
