package com.bytedance.flutter.vessel_extra.pay;

/** One payment, from its start to the pay app's answer. */
public interface SSPaySession {
    void start() throws PayException;

    void notifyResult(String result);
}
