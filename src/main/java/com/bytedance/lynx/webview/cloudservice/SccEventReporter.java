/*
 * Turns cloud-service outcomes into analytics events sent through EventReporter.
 * reportHttpResponse flattens an HTTP response plus two timings into fixed scc_* keys tagged with
 * source_context "native". reportSafeBrowsingResult flattens a SafeBrowsingResult and tags it
 * "sdk". On a JSON failure the error is logged and the event is dropped.
 */
package com.bytedance.lynx.webview.cloudservice;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.lynx.webview.cloudservice.sys.SafeBrowsingResult;
import com.bytedance.lynx.webview.internal.EventReporter;
import com.bytedance.lynx.webview.internal.EventType;
import com.bytedance.lynx.webview.util.LogUtils;
import com.bytedance.lynx.webview.util.http.HttpResponse2;

import org.json.JSONException;
import org.json.JSONObject;

public class SccEventReporter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void reportHttpResponse(EventType eventType, HttpResponse2 response, long costTime, long appStartTime) {
        if (PatchProxy.proxy(new Object[]{eventType, response, new Long(costTime), new Long(appStartTime)}, null, changeQuickRedirect, true, 44215).isSupported) {
            return;
        }
        String statusCode = "";
        String errorCode = "";
        String errorMsg = "";
        // A null response reports empty strings for all three fields instead of throwing.
        if (response != null) {
            // If one of these response fields is null, org.json's put removes that key, so the
            // event lacks it rather than carrying an empty string.
            statusCode = response.statusCode;
            errorCode = response.errorCode;
            errorMsg = response.errorMsg;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("scc_status_code", statusCode);
            json.put("scc_error_code", errorCode);
            json.put("scc_error_msg", errorMsg);
            // Both callers in this package pass millisecond differences from
            // System.currentTimeMillis: time since the request started and time since app start.
            json.put("scc_cost_time", costTime);
            json.put("scc_app_start_time", appStartTime);
            json.put("source_context", "native");
            EventReporter.report(eventType.getEventCode(), json);
        } catch (JSONException e) {
            LogUtils.error("TTSccCloudServiceUtils report cloud service error: " + e);
        }
    }

    public static void reportSafeBrowsingResult(EventType eventType, SafeBrowsingResult result) {
        if (PatchProxy.proxy(new Object[]{eventType, result}, null, changeQuickRedirect, true, 44216).isSupported) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            // result must be non-null here; only JSONException is caught.
            json.put("url", result.url);
            json.put("label", result.label);
            json.put("passed_time", result.sccPassedTime);
            json.put("code", result.code);
            json.put("logid", result.sccLogId);
            json.put("reason", result.sccReason);
            json.put("source_context", "sdk");
            EventReporter.report(eventType.getEventCode(), json);
        } catch (JSONException e) {
            LogUtils.error("TTSccCloudServiceUtils report cloud service error: " + e);
        }
    }
}
