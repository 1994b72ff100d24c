package com.bytedance.lynx.webview.cloudservice;

import org.json.JSONObject;

/**
 * Receives the block-list data that BlocklistManager dispatches.
 */
public interface ContextHolder {
    void handle(JSONObject data);
}
