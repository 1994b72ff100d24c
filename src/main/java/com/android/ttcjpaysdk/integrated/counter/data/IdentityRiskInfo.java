package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.JsonBean;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The risk part of a cashier request: the identity token and the host's risk params (risk_str).
 */
public class IdentityRiskInfo implements JsonBean {
    public String identity_token;
    public RiskStr risk_str;

    /** identity_token and risk_str as JSON; a null field is absent. */
    public JSONObject toJson() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("identity_token", this.identity_token);
            if (this.risk_str != null) {
                jSONObject.put("risk_str", this.risk_str.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSONObject;
    }

    /** The host's risk params, one key per entry. */
    public static class RiskStr implements JsonBean {
        public Map<String, String> riskInfoParamsMap;

        public JSONObject toJson() {
            return this.riskInfoParamsMap != null ? new JSONObject(this.riskInfoParamsMap) : new JSONObject();
        }
    }
}
