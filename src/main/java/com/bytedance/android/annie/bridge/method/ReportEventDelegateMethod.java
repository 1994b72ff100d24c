/*
 * Bridge method that passes each call, unchanged, to a new ReportEventMethod and returns its
 * result, unless PatchProxy handles the call first.
 */
package com.bytedance.android.annie.bridge.method;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.web.jsbridge2.BridgeMethod;
import com.bytedance.ies.web.jsbridge2.CallContext;

import org.json.JSONObject;

public class ReportEventDelegateMethod extends BridgeMethod<JSONObject, Object> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Object call(JSONObject jsonObject, CallContext iBridgeContext) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonObject, iBridgeContext}, this, changeQuickRedirect, false, 5327);
        if (result.isSupported) {
            return result.result;
        }
        // A fresh ReportEventMethod is created on every call, so no state carries over between
        // calls.
        return new ReportEventMethod().call(jsonObject, iBridgeContext);
    }
}
