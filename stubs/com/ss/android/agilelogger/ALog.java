// Stand-in for the app log SDK's ALog (the SDK is not in this build): writes to the Android log.
package com.ss.android.agilelogger;

import android.util.Log;

public final class ALog {
    private ALog() {
    }

    private static volatile a_2 config;

    /** Lines go to the Android log; no log files are written here. */
    public static void init(a_2 c) {
        config = c;
    }

    public static void asyncFlush() {
    }

    public static java.util.List<String> getALogFiles(long startTime, long endTime) {
        return new java.util.ArrayList<>();
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
