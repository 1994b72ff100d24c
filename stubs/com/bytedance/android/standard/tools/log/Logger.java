// Stand-in for the standard-tools log SDK's Logger: hands on to android.util.Log.
package com.bytedance.android.standard.tools.log;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static boolean isDebug() {
        return Log.isLoggable("Logger", Log.DEBUG);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void log(String tag, String msg, Throwable t) {
        Log.d(tag, msg, t);
    }
}
