package com.bytedance.flutter.vessel_extra.pay;

/** The end of a payment: its code (0 paid) and message. */
public interface SSPayCallback {
    void onPayResult(int code, String msg);
}
