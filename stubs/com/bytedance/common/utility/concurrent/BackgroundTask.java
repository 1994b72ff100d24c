// Stand-in for the common utility SDK's background task: a thread subclasses fill run() of, and a
// shared pool for single runnables.
package com.bytedance.common.utility.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundTask extends Thread {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public BackgroundTask() {
        super("BackgroundTask");
    }

    public static void submitRunnable(Runnable runnable) {
        POOL.execute(runnable);
    }
}
