/*
 * Serializes a trade status query into a JSON string. The method name, which defaults to a fixed
 * value, is written first and unconditionally. The trade number, risk info and an extra payment
 * parameter object follow, each only when non-null. A JSONException yields a printed stack trace
 * and a null return.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import org.json.JSONException;
import org.json.JSONObject;

public class TradeQueryRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    public JSONObject bytePayParam;
    public IdentityRiskInfo riskInfo;
    public String method = "tp.cashier.trade_query";
    public String tradeNo;

    public String toJsonString() {
        // Hotfix hook: a patched implementation takes over when it is supported
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2136);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        JSONObject jSONObject = new JSONObject();
        try {
            // If method has been set to null, put removes the key instead of writing null, so the
            // body would carry no method at all.
            jSONObject.put("method", this.method);
            if (this.tradeNo != null) {
                jSONObject.put("trade_no", this.tradeNo);
            }
            if (this.riskInfo != null) {
                jSONObject.put("risk_info", this.riskInfo.toJson());
            }
            if (this.bytePayParam != null) {
                jSONObject.put("byte_pay_param", this.bytePayParam);
            }
            return jSONObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
