package com.android.ttcjpaysdk.base.h5.utils;

import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayRealNamePasswordCallback;

/** The host's callback waiting for the pay password that a real-name page sets. */
public final class PasswordCallbackHolder {
    private static TTCJPayRealNamePasswordCallback callback;

    private PasswordCallbackHolder() {
    }

    public static TTCJPayRealNamePasswordCallback getCallback() {
        return callback;
    }

    public static void setCallback(TTCJPayRealNamePasswordCallback passwordCallback) {
        callback = passwordCallback;
    }
}
