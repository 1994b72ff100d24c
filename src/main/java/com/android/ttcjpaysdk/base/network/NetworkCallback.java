package com.android.ttcjpaysdk.base.network;

import org.json.JSONObject;

/** The answer to a request to the payment gateway, on the main thread. */
public interface NetworkCallback {
    void onSuccess(JSONObject jsonObj);

    void onFailure(JSONObject errorJson);
}
