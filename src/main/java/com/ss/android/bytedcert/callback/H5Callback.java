package com.ss.android.bytedcert.callback;

import org.json.JSONObject;

/**
 * Receives the JSON result that the H5 step of a flow sends back.
 */
public interface H5Callback {
    void onResult(JSONObject data);
}
