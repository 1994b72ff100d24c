/*
 * Bridge method that reports an analytics event named by the page. It copies the nested "params"
 * object into a string map and sends it through the EventReporter for the call's biz key.
 * no_prefix selects logEvent, otherwise sendEvent is used, and the method always answers code 1
 * with "SUCCESS".
 */
package com.bytedance.android.annie.bridge.method;

import com.bytedance.android.annie.Annie;
import com.bytedance.android.annie.service.event.EventReporter;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.web.jsbridge2.BridgeMethod;
import com.bytedance.ies.web.jsbridge2.CallContext;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ReportEventMethod extends BridgeMethod<JSONObject, Object> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Object call(JSONObject params, CallContext iBridgeContext) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{params, iBridgeContext}, this, changeQuickRedirect, false, 5326);
        if (result.isSupported) {
            return result.result;
        }
        String eventName = params.optString("eventName");
        // optInt gives 0 when no_prefix is absent or not numeric, so only an explicit 1 selects
        // logEvent.
        Integer noPrefix = params.optInt("no_prefix");

        JSONObject rawParams = params.optJSONObject("params");
        Map<String, String> stringMap = new HashMap<>();

        if (rawParams != null) {
            Iterator<String> keys = rawParams.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Every value is flattened to a string; nested objects or arrays become their JSON
                // text.
                String value = rawParams.optString(key);
                // Removing through the iterator deletes each key from rawParams after it is
                // copied, leaving the nested object empty.
                keys.remove();
                stringMap.put(key, value);
            }
        }

        if (noPrefix == 1) {
            Annie.getService(EventReporter.class, iBridgeContext.getBizKey()).logEvent(eventName, stringMap);
        } else {
            Annie.getService(EventReporter.class, iBridgeContext.getBizKey()).sendEvent(eventName, stringMap);
        }

        // The success reply is built unconditionally, whichever reporter method was used.
        JSONObject results = new JSONObject();
        results.put("code", 1);
        results.put("msg", "SUCCESS");

        return results;
    }
}
