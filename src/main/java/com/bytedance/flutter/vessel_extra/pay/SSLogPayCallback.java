package com.bytedance.flutter.vessel_extra.pay;

import org.json.JSONObject;

/** A payment callback that also hears the payment's log events. */
public interface SSLogPayCallback extends SSPayCallback {
    void onLogUpload(String eventName, JSONObject jsonObject);
}
