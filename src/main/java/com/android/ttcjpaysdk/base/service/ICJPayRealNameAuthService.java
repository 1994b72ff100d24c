/*
 * Launches with the params and log data as strings plus the host JSON. Since it returns nothing,
 * it answers only through TTCJPayRealNameAuthCallback.
 */
package com.android.ttcjpaysdk.base.service;

import android.app.Activity;

import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayRealNameAuthCallback;

import org.json.JSONObject;

/** Real-name authorisation. */
public interface ICJPayRealNameAuthService {
    void startCJPayRealNameAuthActivity(Activity activity, String params, String logData,
                                        TTCJPayRealNameAuthCallback callback, JSONObject hostInfo);
}
