// Stand-in for the app-log SDK's device-register outcome reporter: logs each result.
package com.ss.android.common.monitor;

import com.ss.android.common.util.Logger;

import org.json.JSONObject;

public final class RegisterEventReporter {
    private RegisterEventReporter() {
    }

    public static void report(String key, JSONObject result) {
        Logger.d("device register " + key + ": " + result);
    }
}
