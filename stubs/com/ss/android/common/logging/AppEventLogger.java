// Stand-in for the app-log SDK's app event logger: hands the event to the tree's AppLog as event_v3.
package com.ss.android.common.logging;

import com.ss.android.common.applog.ContextEventLogger;

import org.json.JSONObject;

public final class AppEventLogger {
    private AppEventLogger() {
    }

    public static void onEvent(String event, JSONObject params) {
        ContextEventLogger.onEvent(null, event, params);
    }
}
