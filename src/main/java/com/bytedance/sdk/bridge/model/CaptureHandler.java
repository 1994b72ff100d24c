package com.bytedance.sdk.bridge.model;

import android.app.Activity;

import com.bytedance.sdk.bridge.annotation.BridgePrivilege;

import org.json.JSONObject;

/**
 * Context of one call from the page: the screen that shows the page, the page's URL, its callback id,
 * the privilege the page holds, and the way the answer goes back to the page's callback.
 */
public class CaptureHandler {
    /** Delivers an answer to the page (the container evaluates the page's callback with it). */
    public interface Answer {
        void onAnswer(String callbackId, JSONObject result);
    }

    private final Activity activity;
    private final String url;
    private final String callbackId;
    private final String privilege;
    private final Answer answer;

    public CaptureHandler(Activity activity, String callbackId, @BridgePrivilege String privilege, Answer answer) {
        this(activity, null, callbackId, privilege, answer);
    }

    public CaptureHandler(Activity activity, String url, String callbackId, @BridgePrivilege String privilege, Answer answer) {
        this.activity = activity;
        this.url = url;
        this.callbackId = callbackId;
        this.privilege = privilege;
        this.answer = answer;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getUrl() {
        return url;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public String getPrivilege() {
        return privilege;
    }

    public void callback(BridgeResult result) {
        if (answer != null && result != null) {
            answer.onAnswer(callbackId, result.toJSON());
        }
    }
}
