// Stand-in for the app-log SDK's v3 event entry (the SDK facade is not in this build): hands events to AppLog.
package com.ss.android.common.event;

import com.ss.android.common.applog.AppLog;

import org.json.JSONObject;

public final class AppLog2 {
    private AppLog2() {
    }

    public static void onEvent(String event, JSONObject params) {
        AppLog.onEvent(null, "event_v3", event, null, 0, 0, params);
    }

    public static void onEventV3(String event, JSONObject params) {
        onEvent(event, params);
    }
}
