package com.bytedance.bdauditsdkbase;

import android.content.Context;
import android.util.Log;

/**
 * Entry of the audit SDK: holds the host's callback and the application context.
 */
public final class a_2 {
    private static final a_2 INSTANCE = new a_2();

    private volatile b_2 callback;
    private volatile Context context;

    private a_2() {
    }

    public static a_2 a() {
        return INSTANCE;
    }

    public void a(b_2 callback) {
        this.callback = callback;
    }

    public void a(Context context) {
        this.context = context.getApplicationContext();
        log("audit sdk init");
    }

    public boolean isLogEnabled() {
        b_2 current = callback;
        return current != null && current.a();
    }

    public void log(String message) {
        if (isLogEnabled()) {
            Log.i("keep_alive", message);
        }
    }

    public void reportThrowable(Throwable t) {
        b_2 current = callback;
        if (current != null) {
            current.a(t);
        }
    }
}
