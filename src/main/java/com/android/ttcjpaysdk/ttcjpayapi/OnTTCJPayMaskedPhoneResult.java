package com.android.ttcjpaysdk.ttcjpayapi;

/** The phone number the carrier reports, masked. */
public interface OnTTCJPayMaskedPhoneResult {
    void onResult(String maskedPhone, String code, String msg);
}
