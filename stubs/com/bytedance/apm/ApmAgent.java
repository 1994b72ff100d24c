// Stand-in for the APM SDK's event entry (the SDK is not in this build): events go to the log.
package com.bytedance.apm;

import android.util.Log;

import org.json.JSONObject;

public final class ApmAgent {
    private ApmAgent() {
    }

    public static void monitorStatusAndDuration(String service, int status, JSONObject duration, JSONObject extra) {
        Log.i("ApmAgent", service + " " + status + " " + duration + " " + extra);
    }

    public static void monitorDuration(String service, JSONObject duration, JSONObject extra) {
        Log.i("ApmAgent", service + " " + duration + " " + extra);
    }

    public static void monitorCommonLog(String logType, JSONObject log) {
        Log.i("ApmAgent", logType + " " + log);
    }
}
