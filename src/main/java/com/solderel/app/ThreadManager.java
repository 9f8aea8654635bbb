package com.solderel.app;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Worker threads of the application: the long pool for network and other slow work, the short
 * pool for quick jobs, so quick jobs never wait behind slow ones.
 */
public class ThreadManager {
	private static ExecutorService longPool;
	private static ExecutorService shortPool;

	public static synchronized ExecutorService getLongPool() {
		if (longPool == null) {
			longPool = Executors.newFixedThreadPool(5);
		}
		return longPool;
	}

	public static synchronized ExecutorService getShortPool() {
		if (shortPool == null) {
			shortPool = Executors.newFixedThreadPool(3);
		}
		return shortPool;
	}
}
