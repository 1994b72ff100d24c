package com.ss.android.common.applog;

import org.json.JSONObject;

/**
 * Sees every event the log queue stores.
 */
public interface EventInterceptor {
    void onEvent(String category, String tag, String label, long value, long extValue, boolean isAuto, String extJson);
}
