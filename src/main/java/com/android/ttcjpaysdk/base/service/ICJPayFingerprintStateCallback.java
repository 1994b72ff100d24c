package com.android.ttcjpaysdk.base.service;

/** Whether fingerprint payment is on for the user. */
public interface ICJPayFingerprintStateCallback {
    void onGetState(boolean isOpen);
}
