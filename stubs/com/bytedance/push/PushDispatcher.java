// Stand-in for the push SDK's dispatcher (the push service is not rebuilt here): keeps channel tokens, logs payloads.
package com.bytedance.push;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public final class PushDispatcher {
    private static final String TAG = "PushDispatcher";
    private static final PushDispatcher INSTANCE = new PushDispatcher();

    private PushDispatcher() {
    }

    public static PushDispatcher getInstance() {
        return INSTANCE;
    }

    public void handleToken(Context context, int pushType, String token) {
        context.getSharedPreferences("push_channel_tokens", Context.MODE_PRIVATE).edit()
                .putString("token_" + pushType, token).apply();
        Log.i(TAG, "token for push type " + pushType);
    }

    public void handlePayload(JSONObject payload, int pushType, String extra) {
        Log.i(TAG, "payload from push type " + pushType + ": " + payload);
    }
}
