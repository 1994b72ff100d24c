// Stand-in for the push SDK's entry k_2: its logger (c()), handing on to android.util.Log, and its settings sync (p()).
package com.bytedance.push;

import android.util.Log;

public final class k_2 {
    private static final Logger LOGGER = new Logger();
    private static final k_2 INSTANCE = new k_2();
    private final Sync sync = new Sync();

    private k_2() {
    }

    public static k_2 a() {
        return INSTANCE;
    }

    public Sync p() {
        return sync;
    }

    /** Syncs the push settings with the push server: there is no push channel to sync. */
    public static final class Sync {
        public void a() {
        }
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
