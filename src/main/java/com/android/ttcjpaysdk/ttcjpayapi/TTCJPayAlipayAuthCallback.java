package com.android.ttcjpaysdk.ttcjpayapi;

import java.util.Map;

/** Outcome of an Alipay authorisation: the fields Alipay answered. */
public interface TTCJPayAlipayAuthCallback {
    void onAuthResult(Map<String, String> params);
}
