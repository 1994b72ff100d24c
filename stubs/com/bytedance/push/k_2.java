// Stand-in for the push SDK's entry k_2: its logger (c()), handing on to android.util.Log.
package com.bytedance.push;

import android.util.Log;

public final class k_2 {
    private static final Logger LOGGER = new Logger();

    private k_2() {
    }

    public static Logger c() {
        return LOGGER;
    }

    public static final class Logger {
        public void c(String tag, String msg) {
            Log.i(tag, msg);
        }
    }
}
