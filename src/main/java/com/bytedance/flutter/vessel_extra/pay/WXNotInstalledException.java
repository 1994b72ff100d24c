/*
 * Thrown by WXPaySession.start when there is no WeChat API or the app is missing.
 */
package com.bytedance.flutter.vessel_extra.pay;

public class WXNotInstalledException extends PayException {
    public WXNotInstalledException() {
        super(0);
    }
}
