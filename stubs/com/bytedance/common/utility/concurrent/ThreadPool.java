// Stand-in for the common utility SDK's shared background thread pool (a cached thread pool).
package com.bytedance.common.utility.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadPool {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    private ThreadPool() {
    }

    public static ExecutorService getInstance() {
        return POOL;
    }
}
