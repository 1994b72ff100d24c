package com.lib.app.context;

import android.content.Context;

/**
 * The application context that the app hands over at start, for code without a context of its own.
 */
public final class ContextHolder {
    private static volatile Context context;

    private ContextHolder() {
    }

    public static void setContext(Context c) {
        context = c == null ? null : c.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
