package com.ss.android.common.applog;

import java.util.ArrayList;
import java.util.List;

/**
 * Work that waits for the app-log service to be ready: run at once when it is, else kept until
 * AppLog.init calls handleCachedData.
 */
public final class ApplogServiceImpl {
    public static volatile boolean isServicePrepared;
    private static final List<Runnable> CACHED = new ArrayList<>();

    private ApplogServiceImpl() {
    }

    public static void runWhenPrepared(Runnable task) {
        synchronized (CACHED) {
            if (!isServicePrepared) {
                CACHED.add(task);
                return;
            }
        }
        task.run();
    }

    public static void handleCachedData() {
        List<Runnable> pending;
        synchronized (CACHED) {
            pending = new ArrayList<>(CACHED);
            CACHED.clear();
        }
        for (Runnable task : pending) {
            task.run();
        }
    }
}
