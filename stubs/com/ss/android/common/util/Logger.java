// Stand-in for the app-log SDK's logger: writes to android.util.Log and hands each line to the listener.
package com.ss.android.common.util;

import android.util.Log;

public final class Logger {
    private static final String TAG = "AppLog";
    private static volatile LogListener listener;

    private Logger() {
    }

    public static void setLogListener(LogListener l) {
        listener = l;
    }

    public static void v(String msg) {
        log(Log.VERBOSE, msg, null);
    }

    public static void d(String msg) {
        log(Log.DEBUG, msg, null);
    }

    public static void i(String msg) {
        log(Log.INFO, msg, null);
    }

    public static void w(String msg) {
        log(Log.WARN, msg, null);
    }

    public static void e(String msg, Throwable t) {
        log(Log.ERROR, msg, t);
    }

    private static void log(int level, String msg, Throwable t) {
        Log.println(level, TAG, t == null ? msg : msg + '\n' + Log.getStackTraceString(t));
        LogListener l = listener;
        if (l == null) {
            return;
        }
        switch (level) {
            case Log.VERBOSE: l.verbose(msg, t); break;
            case Log.DEBUG: l.debug(msg, t); break;
            case Log.INFO: l.info(msg, t); break;
            case Log.WARN: l.warn(msg, t); break;
            default: l.error(msg, t); break;
        }
    }
}
