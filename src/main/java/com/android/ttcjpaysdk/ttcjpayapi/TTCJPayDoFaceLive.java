package com.android.ttcjpaysdk.ttcjpayapi;

import android.app.Activity;

import org.json.JSONObject;

import java.util.Map;

/** The host's face-liveness check, which the cashier's pages ask for. */
public interface TTCJPayDoFaceLive {
    interface TTCJPayFaceLiveCallback {
        void onResult(JSONObject result);
    }

    void doFaceLive(Activity activity, Map<String, String> params, TTCJPayFaceLiveCallback callback);
}
