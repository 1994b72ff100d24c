// Stand-in for the app-log SDK's monitor entry: hands monitor events to the APM agent's common log.
package com.ss.android.common.monitor;

import com.bytedance.apm.ApmAgent;

import org.json.JSONObject;

public final class AppLog2 {
    private AppLog2() {
    }

    public static void monitorEvent(String event, JSONObject labels) {
        ApmAgent.monitorCommonLog(event, labels);
    }
}
