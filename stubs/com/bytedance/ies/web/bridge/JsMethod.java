// Stand-in for the legacy JS bridge SDK's first-generation method: handles the page's message and fills
// in the answer sent back to the page.
package com.bytedance.ies.web.bridge;

import org.json.JSONObject;

public interface JsMethod extends BridgeMethod {
    void handle(JsMessage message, JSONObject result) throws Exception;
}
