// Stand-in for the carrier one-key login SDK's (a sign-in service) event monitor.
package com.bytedance.sdk.account.platform.onekey;

import org.json.JSONObject;

public interface IOnekeyMonitor {
    void onEvent(String name, JSONObject data);
}
