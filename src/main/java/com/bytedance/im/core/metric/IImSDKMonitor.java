package com.bytedance.im.core.metric;

import org.json.JSONObject;

/**
 * Where the IM SDK reports its events and logs; the host passes one to IMClient.init.
 */
public interface IImSDKMonitor {
    void monitorTeaEvent(String event, JSONObject params);

    void alogi(String tag, String msg, Throwable throwable);

    void alogd(String tag, String msg, Throwable throwable);
}
