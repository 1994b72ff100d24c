package com.bytedance.im.core.internal.utils;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.im.core.internal.task.ExecutorFactory;

/**
 * Runs work on the main thread or on the SDK's worker thread.
 */
public final class ThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ThreadUtils() {
    }

    /**
     * Runs at once when called on the main thread, else posts to it.
     */
    public static void runInMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    public static void runInWorkThread(Runnable runnable) {
        ExecutorFactory.getCommonSingleExecutor().execute(runnable);
    }
}
