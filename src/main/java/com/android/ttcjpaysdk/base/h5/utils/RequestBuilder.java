/*
 * Flattens one bridge call into a JSON object (the call's params plus the merchant and app ids)
 * and sends it to the callback center, with the method name as the event name.
 */
package com.android.ttcjpaysdk.base.h5.utils;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** Tells the host which bridge method a cashier page called, with its params and the merchant. */
public final class RequestBuilder {
    private RequestBuilder() {
    }

    public static void report(String method, Map<String, String> params, String merchantId, String appId) {
        JSONObject json = new JSONObject();
        // If a put throws, the object stops filling early, but the event is still sent with
        // whatever fields got in.
        try {
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }
            }
            // Null ids become empty strings, so both keys are always present. They are put after
            // the params, so a param named merchant_id or app_id is overwritten.
            json.put("merchant_id", merchantId == null ? "" : merchantId);
            json.put("app_id", appId == null ? "" : appId);
        } catch (JSONException ignored) {
        }
        CJPayCallBackCenter.getInstance().sendEvent(method, json);
    }
}
