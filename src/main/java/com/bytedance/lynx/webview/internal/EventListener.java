package com.bytedance.lynx.webview.internal;

import org.json.JSONObject;

/**
 * Set by the host through TTWebDataCenter.registerEventListener; hears every kernel event.
 */
public interface EventListener {
    void onCommonEvent(int eventCode, JSONObject metric, JSONObject category);

    void onCrucialEvent(int eventCode, JSONObject metric, JSONObject category);
}
