// Stand-in for the push SDK's monitor hook: the app reports each push service event.
package com.bytedance.push.monitor;

import org.json.JSONObject;

public interface c_2 {
    void a(String serviceName, JSONObject category, JSONObject metric, JSONObject extraLog);
}
