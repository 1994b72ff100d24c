// Stand-in for the app-log SDK's v3 event helper: hands the event to the tree's AppLog as event_v3.
package com.ss.android.common.lib;

import com.ss.android.common.applog.ContextEventLogger;

import org.json.JSONObject;

public final class AppLogNewUtils {
    private AppLogNewUtils() {
    }

    public static void onEventV3(String event, JSONObject params) {
        ContextEventLogger.onEvent(null, event, params);
    }
}
