/*
 * Only starts the top-up screen from an Activity, passing the host info.
 */
package com.android.ttcjpaysdk.base.service;

import android.app.Activity;

import org.json.JSONObject;

/** Balance top-up. */
public interface ICJPayRechargeService {
    void startCJPayRechargeActivity(Activity activity, JSONObject hostInfo);
}
