// Stand-in for the account SDK's monitor contract: the SDK's events, and the logged-in user for the app log.
package com.bytedance.sdk.account.utils;

import org.json.JSONObject;

public interface IMonitor {
    void onEvent(String eventName, JSONObject params);

    /** The user id and session key after a login (0 and null after a logout). */
    void setAppLogInfo(long userId, String sessionKey);
}
