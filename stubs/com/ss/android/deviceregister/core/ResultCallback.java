// Stand-in for the device-register SDK's result callback.
package com.ss.android.deviceregister.core;

import org.json.JSONObject;

public interface ResultCallback {
    void onResult(String key, JSONObject result);
}
