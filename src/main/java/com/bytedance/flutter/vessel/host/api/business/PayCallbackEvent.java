package com.bytedance.flutter.vessel.host.api.business;

/** A payment's end, posted on the app's message bus: its result code (0 paid). */
public class PayCallbackEvent {
    public final int code;

    public PayCallbackEvent(int code) {
        this.code = code;
    }
}
