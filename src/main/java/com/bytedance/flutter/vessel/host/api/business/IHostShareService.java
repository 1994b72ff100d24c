/*
 * Opens the share panel from an Activity, and the callback receives a string result.
 */
package com.bytedance.flutter.vessel.host.api.business;

import android.app.Activity;

import com.bytedance.transbridgefluimpl.util.Calls;
import com.google.gson.JsonObject;

/** The host's share panel. */
public interface IHostShareService {
    void showSharePanel(Activity activity, JsonObject params, Calls.RCallBack<String> callBack);
}
