/*
 * Every level writes to the host's monitor when IMClient has one, then to logcat under one tag.
 * The forms that take a tag join tag and message with a space and pass them to the single-message
 * forms.
 */
package com.bytedance.im.core.internal.utils;

import android.util.Log;

import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.metric.IImSDKMonitor;

/**
 * The SDK's log: to the host's monitor when it gave one, and to logcat.
 */
public final class IMLog {
    /**
     * The one logcat tag for all SDK logs.
     */
    private static final String TAG = "imsdk";

    private IMLog() {
    }

    public static void i(String msg) {
        IImSDKMonitor monitor = IMClient.inst().getMonitor();
        if (monitor != null) {
            monitor.alogi(TAG, msg, null);
        }
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        IImSDKMonitor monitor = IMClient.inst().getMonitor();
        if (monitor != null) {
            monitor.alogd(TAG, msg, null);
        }
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        d(tag + " " + msg);
    }

    public static void i(String tag, String msg, Throwable throwable) {
        // The throwable is added as its toString text, not as a stack trace.
        i(tag + " " + msg + (throwable == null ? "" : " " + throwable));
    }

    public static void v(String tag, String msg, Throwable throwable) {
        // v is written at debug level.
        d(tag + " " + msg + (throwable == null ? "" : " " + throwable));
    }

    public static void e(String tag, String msg, Throwable throwable) {
        e(tag + " " + msg, throwable);
    }

    public static void e(String msg) {
        // The cast selects e(String, Throwable) instead of e(String, String).
        e(msg, (Throwable) null);
    }

    public static void e(String tag, String msg) {
        e(tag + " " + msg, (Throwable) null);
    }

    public static void e(String msg, Throwable throwable) {
        IImSDKMonitor monitor = IMClient.inst().getMonitor();
        if (monitor != null) {
            monitor.alogi(TAG, msg, throwable);
        }
        Log.e(TAG, msg, throwable);
    }
}
