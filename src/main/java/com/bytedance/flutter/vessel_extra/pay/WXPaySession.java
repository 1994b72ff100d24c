/*
 * Holds one WeChat order and its return-to-app options. start only checks that WeChat can be
 * reached. notifyResult turns the returned text into a numeric code for the callback. A failed
 * start and every delivered result both end the session in SSPayManager, which clears it only
 * while it is still the current one, so an older session ending never drops a newer payment.
 */
package com.bytedance.flutter.vessel_extra.pay;

import com.tencent.mm.opensdk.openapi.IWXAPI;

/** A WeChat payment of one order (its prepay id); the answer comes back through the pay entry Activity. */
public class WXPaySession implements SSPaySession {
    private final IWXAPI mApi;
    private final String mPrepayId;
    private final SSPayCallback mCallback;
    private final boolean mNeedBackToThirdApp;
    private final String mThirdAppTaskIntent;

    public WXPaySession(IWXAPI api, String prepayId, SSPayCallback callback,
                        boolean needBackToThirdApp, String thirdAppTaskIntent) {
        mApi = api;
        mPrepayId = prepayId;
        mCallback = callback;
        mNeedBackToThirdApp = needBackToThirdApp;
        mThirdAppTaskIntent = thirdAppTaskIntent;
    }

    public IWXAPI getApi() {
        return mApi;
    }

    public String getPrepayId() {
        return mPrepayId;
    }

    public boolean getNeedBackToThirdApp() {
        return mNeedBackToThirdApp;
    }

    public String getThirdAppTaskIntent() {
        return mThirdAppTaskIntent;
    }

    @Override
    public void start() throws PayException {
        // A null API counts as not installed. The session is ended before throwing, so the manager
        // does not keep a payment that never began.
        if (mApi == null || !mApi.isWXAppInstalled()) {
            SSPayManager.inst().endSession(this);
            throw new WXNotInstalledException();
        }
    }

    /** result is WeChat's error code: "0" paid, anything else not. */
    @Override
    public void notifyResult(String result) {
        int code;
        try {
            // A result that is not an integer, such as null or "cancel", reports code -1, while
            // the raw text still goes through as the message.
            code = Integer.parseInt(result);
        } catch (NumberFormatException e) {
            code = -1;
        }
        if (mCallback != null) {
            mCallback.onPayResult(code, result);
        }
        // Ended after the callback runs, so a callback that reads SSPayManager.currentSession
        // still sees this session.
        SSPayManager.inst().endSession(this);
    }
}
