package com.android.ttcjpaysdk.ttcjpayapi;

import android.app.Activity;

import com.android.ttcjpaysdk.base.CJPayHostInfo;

/** The host's general pay entry that a page starts with ttcjpay.ttpay. */
public interface IGeneralPay {
    interface IGeneralPayCallback {
        void onResult(int code, String msg);
    }

    void pay(Activity activity, String sdkInfo, int service, String subWay, String referer, String ext, String source,
             CJPayHostInfo hostInfo, IGeneralPayCallback callback);
}
