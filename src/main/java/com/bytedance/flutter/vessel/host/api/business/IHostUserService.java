/*
 * Reads the current user synchronously, checks login state from parameters, and starts login from
 * an Activity with a string callback.
 */
package com.bytedance.flutter.vessel.host.api.business;

import android.app.Activity;

import com.bytedance.transbridgefluimpl.util.Calls;
import com.google.gson.JsonObject;

/** The host's signed-in user. */
public interface IHostUserService {
    UserModel getUserInfo();

    boolean isLogin(JsonObject params);

    void login(Activity activity, Calls.RCallBack<String> callBack);
}
