// Stand-in for the APM monitor SDK's Hooks (the SDK is not in this build): events go to the log.
package com.bytedance.framwork.core.monitor;

import android.util.Log;

import org.json.JSONObject;

public class Hooks {
    public static void monitorEvent(String event, JSONObject categories, JSONObject metrics, JSONObject extra) {
        Log.i("Monitor", event + " " + categories + " " + metrics + " " + extra);
    }

    public static void monitorCommonLog(String logType, JSONObject extra) {
        Log.i("Monitor", logType + " " + extra);
    }
}
