/*
 * Request bean holding a pay type code, its info and a trade number. toJsonString turns the whole
 * bean into a JSON string through JsonUtils.toJsonObject.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.JsonBean;
import com.android.ttcjpaysdk.base.json.JsonUtils;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import org.json.JSONObject;

public class PaymentRequest implements JsonBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String ptcode;
    public String ptcode_info;
    public String trade_no;

    public String toJsonString() {
        // Hotfix hook: a patched implementation takes over when it is supported
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2119);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // If JsonUtils gives back null, the method returns null instead of throwing, so callers
        // must check the result before sending it.
        JSONObject jsonObject = JsonUtils.toJsonObject(this);
        if (jsonObject != null) {
            return jsonObject.toString();
        }
        return null;
    }
}
