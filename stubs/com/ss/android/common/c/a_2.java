// Stand-in for the app-log SDK's v3 event sender, under the caller's obfuscated name: hands events to AppLog.
package com.ss.android.common.c;

import com.ss.android.common.applog.AppLog;
import org.json.JSONObject;

public final class a_2 {
    private a_2() {
    }

    public static void a(String name, JSONObject data) {
        AppLog.onEvent(null, "event_v3", name, null, 0, 0, data);
    }
}
