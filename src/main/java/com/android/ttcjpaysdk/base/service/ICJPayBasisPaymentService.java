/*
 * Declares no methods of its own, only the callback types that extending services take:
 * OnPayResultCallback for outcome codes, events and messages, and OnResultCallback for a raw JSON
 * result.
 */
package com.android.ttcjpaysdk.base.service;

import android.content.Context;

import org.json.JSONObject;

/** A payment module's base: the outcome of a payment it runs. */
public interface ICJPayBasisPaymentService {
    interface OnPayResultCallback {
        void onSuccess(int code);

        void onFailure(int code);

        void onCancel(int code);

        void onEvent(String eventName, String params);

        void onShowErrorInfo(Context context, String error);

        void onDisplayCMBEnterToast(Context context, String content);
    }

    interface OnResultCallback {
        void onResult(JSONObject resultJson);
    }
}
