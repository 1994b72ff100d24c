package com.android.ttcjpaysdk.base.service;

import android.app.Activity;

import org.json.JSONObject;

/** The user's bank card list. */
public interface ICJPayFrontMyBankCardService {
    void startFrontMyBankCard(Activity activity, JSONObject hostInfo);
}
