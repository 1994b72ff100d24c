// Stand-in for the human-verification (risk) SDK's event callback: the SDK's tracking events go to the app.
package com.bytedance.bdturing;

import org.json.JSONObject;

public interface d_2 {
    void a(String event, JSONObject params);
}
