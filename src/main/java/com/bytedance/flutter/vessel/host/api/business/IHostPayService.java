/*
 * A single call starts a payment from an Activity with parameters and extra data, and delivers a
 * map result to the callback.
 */
package com.bytedance.flutter.vessel.host.api.business;

import android.app.Activity;

import com.bytedance.transbridgefluimpl.util.Calls;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/** The host's payment. */
public interface IHostPayService {
    void pay(Activity activity, JsonObject params, JsonElement extra, Calls.RCallBack<Map> callBack);
}
