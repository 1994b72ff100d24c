// Stand-in for the human-verification (risk) SDK's answer callback: a() the check failed, b() it passed.
package com.bytedance.bdturing;

import org.json.JSONObject;

public interface c_2 {
    void a(int code, JSONObject data);

    void b(int code, JSONObject data);
}
