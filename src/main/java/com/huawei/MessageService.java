/*
 * Receives HMS push events. A new token is wrapped in a TokenReportTask and submitted to
 * TaskExecutor. For an incoming message, the data string is parsed as JSON, and the object in its
 * "android_payload" field becomes the payload. The top-level "voip_params" and "push_show_type"
 * values are added to it, and it is handed to PushDispatcher together with the Huawei push
 * adapter.
 */
package com.huawei;

import android.text.TextUtils;

import com.bytedance.common.executor.TaskExecutor;
import com.bytedance.push.PushDispatcher;
import com.bytedance.push.log.Logger;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.hw.HWPushAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageService extends HmsMessageService {
    private final String tag = "HW-MessageService";

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        TaskExecutor.submit(new TokenReportTask(getApplicationContext(), token));
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Logger.debug(tag, "onMessageReceived is called");
        // A null message is logged as an error and dropped.
        if (remoteMessage == null) {
            Logger.error(tag, "Received message entity is null!");
            return;
        }
        Logger.debug(tag,
                "get Data: " + remoteMessage.getData()
                        + "\n getFrom: " + remoteMessage.getFrom()
                        + "\n getTo: " + remoteMessage.getTo()
                        + "\n getMessageId: " + remoteMessage.getMessageId()
                        + "\n getSentTime: " + remoteMessage.getSentTime()
                        + "\n getDataMap: " + remoteMessage.getDataOfMap()
                        + "\n getMessageType: " + remoteMessage.getMessageType()
                        + "\n getTtl: " + remoteMessage.getTtl());
        String dataJson = remoteMessage.getData();
        if (!TextUtils.isEmpty(dataJson)) {
            try {
                JSONObject jsonObject = new JSONObject(dataJson);
                // optString gives "" when "android_payload" is missing, and new JSONObject("")
                // throws JSONException, so such messages end in the catch below and are never
                // dispatched.
                JSONObject payloadJson = new JSONObject(jsonObject.optString("android_payload"));
                // A missing "voip_params" becomes "" and a missing "push_show_type" becomes 0, so
                // both keys are always present in the dispatched payload.
                payloadJson.put("voip_params", jsonObject.optString("voip_params"));
                payloadJson.put("push_show_type", jsonObject.optInt("push_show_type"));
                PushDispatcher.getInstance().handlePayload(payloadJson, HWPushAdapter.getHwPush(), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
