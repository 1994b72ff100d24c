package com.bytedance.flutter.vessel_extra.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.json.JSONException;
import org.json.JSONObject;

/** The payment in progress: one at a time, the latest one started. */
public class SSPayManager {
    private static final SSPayManager sInstance = new SSPayManager();

    private SSPaySession mCurrentSession;

    public static SSPayManager inst() {
        return sInstance;
    }

    /**
     * A WeChat payment of the order in data (JSON: "prepayid", optional "need_back_to_third_app"
     * and "third_app_task_intent"); it becomes the current one.
     */
    public synchronized SSPaySession newSession(Activity activity, IWXAPI wxApi, String data, SSPayCallback callback)
            throws PayException {
        try {
            JSONObject order = new JSONObject(data);
            String prepayId = order.optString("prepayid");
            if (TextUtils.isEmpty(prepayId)) {
                throw new UnsupportedPayException();
            }
            mCurrentSession = new WXPaySession(wxApi, prepayId, callback,
                    order.optBoolean("need_back_to_third_app"), order.optString("third_app_task_intent", null));
            return mCurrentSession;
        } catch (JSONException e) {
            throw new UnsupportedPayException();
        }
    }

    public synchronized SSPaySession currentSession() {
        return mCurrentSession;
    }

    /** The current session if it is the WeChat payment of that order, else null. */
    public synchronized SSPaySession getWxSession(String prepayId) {
        if (mCurrentSession instanceof WXPaySession
                && TextUtils.equals(((WXPaySession) mCurrentSession).getPrepayId(), prepayId)) {
            return mCurrentSession;
        }
        return null;
    }

    public synchronized void endSession(SSPaySession session) {
        if (mCurrentSession == session) {
            mCurrentSession = null;
        }
    }
}
