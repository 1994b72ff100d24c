// Stand-in for the app log SDK's event sender: logs the event.
package com.ss.android.common.c;

import android.util.Log;
import org.json.JSONObject;

public final class a_2 {
    private a_2() {
    }

    public static void a(String name, JSONObject data) {
        Log.i("AppLogEvent", name + " " + data);
    }
}
