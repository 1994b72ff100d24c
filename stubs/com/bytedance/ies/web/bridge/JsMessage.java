// Stand-in for the legacy JS bridge SDK's message of one page call: the method name, its params and the
// page's callback id.
package com.bytedance.ies.web.bridge;

import org.json.JSONObject;

public class JsMessage {
    public String func;
    public JSONObject params;
    public String callbackId;

    public JsMessage(String func, JSONObject params, String callbackId) {
        this.func = func;
        this.params = params;
        this.callbackId = callbackId;
    }
}
