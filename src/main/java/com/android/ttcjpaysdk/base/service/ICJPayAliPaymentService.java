package com.android.ttcjpaysdk.base.service;

import android.app.Activity;

/** The Alipay module: authorisation and the independent deduction sign-up. */
public interface ICJPayAliPaymentService extends ICJPayAlipayAuthService {
    interface OnSignResultCallback {
        void onResult(int code, String msg);
    }

    void independentSign(Activity activity, String signParams, String appId, String merchantId,
                         OnSignResultCallback callback);
}
