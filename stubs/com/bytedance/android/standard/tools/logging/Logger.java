// Stand-in for the standard-tools logging SDK's Logger: hands on to android.util.Log.
package com.bytedance.android.standard.tools.logging;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static boolean isDebug() {
        return Log.isLoggable("Logger", Log.DEBUG);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String tag, String msg, Throwable t) {
        Log.d(tag, msg, t);
    }
}
