/*
 * Thrown when the order data fails to parse or lacks a prepay id.
 */
package com.bytedance.flutter.vessel_extra.pay;

public class UnsupportedPayException extends PayException {
    public UnsupportedPayException() {
        super(0);
    }
}
