/*
 * Runs submitted tasks on one shared cached thread pool, which starts threads as needed and reuses
 * idle ones. The instance is created eagerly, and nothing here shuts the pool down.
 */
package com.android.ttcjpaysdk.base.activity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The cashier's background threads for file and crypto work. */
public final class CJPayThreadPool {
    private static final CJPayThreadPool INSTANCE = new CJPayThreadPool();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private CJPayThreadPool() {
    }

    public static CJPayThreadPool getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
