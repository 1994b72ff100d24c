/*
 * One method that returns nothing, so the authorisation's outcome can only come back through the
 * callback passed in.
 */
package com.android.ttcjpaysdk.base.service;

import android.app.Activity;

import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayAlipayAuthCallback;

/** Alipay account authorisation. */
public interface ICJPayAlipayAuthService {
    void authAlipay(Activity activity, String infoStr, boolean isShowLoading, TTCJPayAlipayAuthCallback callback);
}
