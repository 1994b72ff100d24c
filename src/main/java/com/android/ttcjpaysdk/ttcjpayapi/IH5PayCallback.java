package com.android.ttcjpaysdk.ttcjpayapi;

/** Waits for the outcome of a payment that a cashier page runs (by callback id). */
public interface IH5PayCallback {
    void onResult(int code, String data);
}
