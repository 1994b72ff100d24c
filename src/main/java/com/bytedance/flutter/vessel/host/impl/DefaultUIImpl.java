/*
 * Holds at most one toast and one loading dialog, because each show first hides the previous one.
 * The JSON parameters are never read.
 */
package com.bytedance.flutter.vessel.host.impl;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.bytedance.flutter.vessel.host.api.IHostUIService;
import com.google.gson.JsonObject;

/** Toasts and a loading dialog; duration 1 is a long toast. */
public class DefaultUIImpl implements IHostUIService {
    private Toast mToast;
    private ProgressDialog mLoading;

    @Override
    public void showToast(Context context, String text, int duration, JsonObject params) {
        hideToast(context, params);
        // Any duration other than 1, including 0, gives a short toast.
        mToast = Toast.makeText(context, text, duration == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        mToast.show();
    }

    @Override
    public void hideToast(Context context, JsonObject params) {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
    }

    @Override
    public void showLoading(Context context, JsonObject params) {
        hideLoading(context, params);
        // A ProgressDialog needs an Activity window. With any other Context nothing is shown, and
        // since the earlier hide already ran, mLoading stays null.
        if (context instanceof Activity) {
            mLoading = ProgressDialog.show(context, null, null, true);
        }
    }

    @Override
    public void hideLoading(Context context, JsonObject params) {
        if (mLoading != null) {
            mLoading.dismiss();
            mLoading = null;
        }
    }
}
