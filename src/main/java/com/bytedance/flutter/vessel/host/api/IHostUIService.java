/*
 * Toast and loading-indicator calls, each taking the Context to show in and extra JSON parameters.
 */
package com.bytedance.flutter.vessel.host.api;

import android.content.Context;

import com.google.gson.JsonObject;

/** The host's toasts and loading indicators. */
public interface IHostUIService {
    void showToast(Context context, String text, int duration, JsonObject params);

    void hideToast(Context context, JsonObject params);

    void showLoading(Context context, JsonObject params);

    void hideLoading(Context context, JsonObject params);
}
