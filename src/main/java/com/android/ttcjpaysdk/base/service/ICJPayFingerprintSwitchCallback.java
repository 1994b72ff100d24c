package com.android.ttcjpaysdk.base.service;

/** Outcome of turning fingerprint payment on or off. */
public interface ICJPayFingerprintSwitchCallback {
    void onResult(boolean isSuccess, boolean isOpen, String info, int style);
}
