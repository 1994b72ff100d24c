/*
 * Creates one single-thread executor the first time it is asked for and hands back the same one
 * afterwards; the method is synchronized so two first callers cannot create two. Its one thread
 * runs tasks in the order they were submitted.
 */
package com.bytedance.im.core.internal.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's worker threads: one common thread that keeps database writes in order.
 */
public final class ExecutorFactory {
    private static ExecutorService commonSingleExecutor;

    private ExecutorFactory() {
    }

    public static synchronized ExecutorService getCommonSingleExecutor() {
        if (commonSingleExecutor == null) {
            commonSingleExecutor = Executors.newSingleThreadExecutor(r -> {
                Thread thread = new Thread(r, "im-common");
                // A daemon thread does not keep the JVM running.
                thread.setDaemon(true);
                return thread;
            });
        }
        return commonSingleExecutor;
    }
}
