package com.android.ttcjpaysdk.base.service;

import android.app.Activity;

import org.json.JSONObject;

/** Pays through a third-party wallet app (WeChat, Alipay) from the cashier page. */
public interface ICJPayThirdPartyPaymentService extends ICJPayBasisPaymentService {
    void executePay(Activity activity, String appId, JSONObject entry, OnPayResultCallback payCallback,
                    OnResultCallback resultCallback);
}
