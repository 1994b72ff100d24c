/*
 * Starts the withdrawal screen from an Activity with the host info; there is no result callback.
 */
package com.android.ttcjpaysdk.base.service;

import android.app.Activity;

import org.json.JSONObject;

/** Balance withdrawal. */
public interface ICJPayWithdrawService {
    void startCJPayWithdrawActivity(Activity activity, JSONObject hostInfo);
}
