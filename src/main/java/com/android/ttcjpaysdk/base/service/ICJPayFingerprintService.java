/*
 * Turns biometric payment on or off and queries its state for a user id. Switching reports through
 * ICJPayFingerprintSwitchCallback and the query through ICJPayFingerprintStateCallback; each call
 * also takes the host's info as JSON.
 */
package com.android.ttcjpaysdk.base.service;

import android.app.Activity;

import org.json.JSONObject;

/** The biometric payment module. */
public interface ICJPayFingerprintService {
    void openFingerprint(Activity activity, String uid, ICJPayFingerprintSwitchCallback callback, JSONObject hostInfo,
                         String memberBizOrderNo, String verifyType, JSONObject verifyInfo);

    void closeFingerprint(Activity activity, String uid, JSONObject hostInfo, ICJPayFingerprintSwitchCallback callback);

    void queryFingerprintState(Activity activity, String uid, ICJPayFingerprintStateCallback callback, JSONObject hostInfo);
}
