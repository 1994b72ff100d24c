package com.android.ttcjpaysdk.ttcjpayapi;

/** The host's phone-carrier service (one-key sign-in). */
public interface ITTCJPayPhoneCarrierService {
    String getCurrentPhoneCarrier();

    void getMaskedPhoneInfo(OnTTCJPayMaskedPhoneResult callback);

    void getAuthToken(OnTTCJPayAuthTokenResult callback);
}
