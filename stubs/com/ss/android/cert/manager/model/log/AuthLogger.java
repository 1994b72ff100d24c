// Stand-in for the identity-verification SDK's event logger (the SDK is not in this build): hands events and errors to the
// monitor and error adapters registered with CertSdk.
package com.ss.android.cert.manager.model.log;

import com.ss.android.cert.manager.CertSdk;
import com.ss.android.cert.manager.adapter.ErrorHandler;
import com.ss.android.cert.manager.adapter.MonitorAdapter;
import com.ss.android.cert.manager.model.response.CertResult;

import org.json.JSONObject;

public final class AuthLogger {
    /** Name and stage of the running flow, added to every event. */
    public static String flowName = "";
    public static String stage = "";

    private AuthLogger() {
    }

    public static void init() {
        flowName = "";
        stage = "";
    }

    public static void onEvent(String event, JSONObject params) {
        logEvent(event, params);
    }

    public static void logEvent(String event) {
        logEvent(event, new JSONObject());
    }

    public static void logEventWithParams(String event, JSONObject params) {
        logEvent(event, params);
    }

    public static void logEvent(String event, JSONObject params) {
        MonitorAdapter monitor = CertSdk.getInstance().getMonitorAdapter();
        if (monitor == null) {
            return;
        }
        JSONObject json = params == null ? new JSONObject() : params;
        try {
            json.put("flow_name", flowName);
            json.put("stage", stage);
        } catch (Exception ignored) {
        }
        monitor.onEvent(event, json);
    }

    public static void logEvent(String event, CertResult result, Integer duration, JSONObject params) {
        JSONObject json = params == null ? new JSONObject() : params;
        try {
            json.put("result", result != null && result.success ? 1 : 0);
            json.put("error_code", result == null ? 0 : result.code);
            json.put("duration", duration);
        } catch (Exception ignored) {
        }
        logEvent(event, json);
    }

    public static void logException(Throwable e, int code) {
        ErrorHandler handler = CertSdk.getInstance().getStorage();
        if (handler != null) {
            handler.handleError(e, code);
        }
    }

    public static void logError(Exception e, int code) {
        logException(e, code);
    }
}
