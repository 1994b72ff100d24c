// Stand-in for the common utility library's background executor (the library is not in this build).
package com.bytedance.common.utility.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackgroundTask {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private BackgroundTask() {
    }

    public static void submitRunnable(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
