package com.bytedance.flutter.vessel.utils;

import android.os.Handler;
import android.os.Looper;

/** The main thread's handler. */
public class ThreadUtil {
    public static final Handler sHandler = new Handler(Looper.getMainLooper());

    /** Runs the task on the main thread, later in its queue. */
    public static void asyncMain(Runnable runnable) {
        sHandler.post(runnable);
    }
}
