/*
 * Process-wide holder of the host's AuditCallback and the application context. Logging and
 * throwable reports both go through the callback and do nothing while no callback is set.
 */
package com.bytedance.bdauditsdkbase;

import android.content.Context;
import android.util.Log;

/**
 * Entry of the audit SDK: holds the host's callback and the application context.
 */
public final class AuditSdk {
    private static final AuditSdk INSTANCE = new AuditSdk();

    private volatile AuditCallback callback;
    private volatile Context context;

    private AuditSdk() {
    }

    public static AuditSdk getInstance() {
        return INSTANCE;
    }

    public void setCallback(AuditCallback callback) {
        this.callback = callback;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        // This line logs only when setCallback ran earlier and the callback enables logging.
        log("audit sdk init");
    }

    public boolean isLogEnabled() {
        // The field is read once into a local, so a concurrent setCallback cannot swap it between
        // the null check and the call.
        AuditCallback current = callback;
        return current != null && current.isLogEnabled();
    }

    public void log(String message) {
        if (isLogEnabled()) {
            Log.i("keep_alive", message);
        }
    }

    public void reportThrowable(Throwable t) {
        AuditCallback current = callback;
        if (current != null) {
            current.onThrowable(t);
        }
    }
}
