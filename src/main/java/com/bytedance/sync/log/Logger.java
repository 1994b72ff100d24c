package com.bytedance.sync.log;

import android.util.Log;

/**
 * The sync client's log: lines go to the Android log under one tag.
 */
public final class Logger {
    private static final String TAG = "Sync";

    private Logger() {
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }
}
