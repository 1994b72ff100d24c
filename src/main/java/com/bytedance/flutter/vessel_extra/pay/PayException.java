package com.bytedance.flutter.vessel_extra.pay;

/** A payment that can't start; errResId names the message, 0 for none. */
public class PayException extends Exception {
    private final int mErrResId;

    public PayException(int errResId) {
        mErrResId = errResId;
    }

    public int getErrResId() {
        return mErrResId;
    }
}
