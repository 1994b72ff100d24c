/*
 * Builds the JSON string for a service call from a string map of params, a service name, a raw URL
 * and optional risk info. toJsonString writes a params key whether or not the map is set, using
 * mapToJson to turn the map into a nested object. The other three keys are added only when their
 * fields are non-null. Any JSONException ends in a printed stack trace and a null result.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String cdRawUrl;
    public Map<String, String> params;
    public String service;
    public IdentityRiskInfo riskInfo;

    public String toJsonString() {
        // Hotfix hook: a patched implementation takes over when it is supported
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2116);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        JSONObject jSONObject = new JSONObject();
        try {
            // A null or unconvertible map becomes an empty string rather than a missing key, so
            // the key is present either way. For example, null params with no other fields gives
            // {"params":""}.
            if (this.params != null) {
                JSONObject mapToJson = mapToJson(this.params);
                if (mapToJson != null) {
                    jSONObject.put("params", mapToJson);
                } else {
                    jSONObject.put("params", "");
                }
            } else {
                jSONObject.put("params", "");
            }
            if (this.service != null) {
                jSONObject.put("service", this.service);
            }
            if (this.cdRawUrl != null) {
                jSONObject.put("cd_raw_url", this.cdRawUrl);
            }
            if (this.riskInfo != null) {
                jSONObject.put("risk_info", this.riskInfo.toJson());
            }
            return jSONObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies each entry into a flat JSONObject, where org.json's put drops entries whose value is
     * null. Returns null for a null map or on a JSONException.
     */
    private JSONObject mapToJson(Map<String, String> map) {
        // Hotfix hook: a patched implementation takes over when it is supported
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 2115);
        if (proxy.isSupported) {
            return (JSONObject) proxy.result;
        }
        if (map == null) {
            return null;
        }
        JSONObject jSONObject = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                jSONObject.put(entry.getKey(), entry.getValue());
            }
            return jSONObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
