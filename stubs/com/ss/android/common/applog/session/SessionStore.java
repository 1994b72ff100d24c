// Stand-in for the app-log SDK's session store: keeps the last page start and end times per session in preferences.
package com.ss.android.common.applog.session;

import android.content.Context;
import android.content.SharedPreferences;

public final class SessionStore {
    private static volatile SessionStore instance;
    private final SharedPreferences prefs;

    private SessionStore(Context context) {
        prefs = context.getSharedPreferences("applog_session_store", 0);
    }

    public static SessionStore getInstance(Context context) {
        if (instance == null) {
            synchronized (SessionStore.class) {
                if (instance == null) {
                    instance = new SessionStore(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void onPageStart(long time, String sessionId) {
        prefs.edit().putString("session_id", sessionId).putLong("page_start", time).apply();
    }

    public void onPageEnd(long time, String sessionId) {
        prefs.edit().putString("session_id", sessionId).putLong("page_end", time).apply();
    }
}
