// Stand-in for the human-verification (risk) SDK's named answer callback (the obfuscated face is c_2).
package com.bytedance.bdturing;

import org.json.JSONObject;

public interface BdTuringCallback {
    void onFail(int code, JSONObject data);

    void onSuccess(int code, JSONObject data);
}
