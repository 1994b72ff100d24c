// Stand-in for the identity-verification SDK's bridge to the verification web page (the SDK is not in this build). The page
// posts JSON messages to window.bytedcert.postMessage: {"event":"result","data":{...}} ends the flow
// with that data, {"event":"close","value":...} asks the screen to close.
package com.ss.android.bytedcert.web;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.ss.android.bytedcert.flow2.CertFlow;
import com.ss.android.bytedcert.manager.FlowManager;
import com.ss.android.bytedcert.utils.ActivityHelper;
import com.ss.android.cert.manager.error.CertErrorInfo;

import org.json.JSONObject;

public class WebHelper {
    private final Activity activity;
    private final WebView webView;
    private final String flowId;
    private volatile boolean completed;
    private JSONObject resultJson;
    private CertErrorInfo errorInfo;

    public WebHelper(Activity activity, WebView webView, String flowId) {
        this.activity = activity;
        this.webView = webView;
        this.flowId = flowId;
    }

    public void init() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "bytedcert");
    }

    public void onPageFinished() {
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @JavascriptInterface
    public void postMessage(String message) {
        try {
            JSONObject json = new JSONObject(message);
            String event = json.optString("event");
            if ("close".equals(event)) {
                activity.runOnUiThread(() -> ActivityHelper.post(new ActivityHelper.H5Event("close_h5", json.opt("value"))));
            } else if ("result".equals(event)) {
                onResult(json.optJSONObject("data"));
            }
        } catch (Exception ignored) {
        }
    }

    /** Ends the flow with the page's result: error_code 0 is success. */
    void onResult(JSONObject data) {
        resultJson = data == null ? new JSONObject() : data;
        errorInfo = new CertErrorInfo();
        errorInfo.setErrorCode(resultJson.optInt("error_code"));
        errorInfo.setErrorMsg(resultJson.optString("error_msg"));
        errorInfo.setTicket(resultJson.optString("ticket", null));
        completed = true;
        CertFlow flow = FlowManager.getInstance().getFlow(flowId);
        if (flow != null) {
            flow.notifyResult(resultJson);
            flow.applyResponse(errorInfo);
        }
        activity.runOnUiThread(activity::finish);
    }

    public boolean isCompleted() {
        return completed;
    }

    public JSONObject getResultJson() {
        return resultJson;
    }

    public CertErrorInfo getErrorInfo() {
        return errorInfo;
    }

    public void release() {
        webView.removeJavascriptInterface("bytedcert");
    }

    public void goBack() {
        webView.evaluateJavascript("window.bytedcertBack && window.bytedcertBack()", null);
    }
}
