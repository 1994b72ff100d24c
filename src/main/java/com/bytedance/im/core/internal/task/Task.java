package com.bytedance.im.core.internal.task;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.im.core.internal.utils.IMLog;

import java.util.concurrent.Executor;

/**
 * Runs work off the main thread and hands its result back on the main thread. A task that
 * throws hands back null.
 */
public final class Task {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Task() {
    }

    public static <T> void execute(ITaskRunnable<T> runnable, ITaskCallback<T> callback) {
        execute(runnable, callback, ExecutorFactory.getCommonSingleExecutor());
    }

    public static <T> void execute(final ITaskRunnable<T> runnable, final ITaskCallback<T> callback, Executor executor) {
        executor.execute(() -> {
            T result = null;
            try {
                result = runnable.onRun();
            } catch (Throwable t) {
                IMLog.e("Task failed", t);
            }
            if (callback != null) {
                final T value = result;
                MAIN.post(() -> callback.onCallback(value));
            }
        });
    }
}
