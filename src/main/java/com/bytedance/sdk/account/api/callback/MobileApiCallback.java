package com.bytedance.sdk.account.api.callback;

import com.bytedance.sdk.account.api.call.BaseApiResponse;
import com.bytedance.sdk.account.api.response.ApiResponse;

/** Hears the outcome of a carrier (one-key) login request. */
public abstract class MobileApiCallback {
    public abstract void onSuccess(BaseApiResponse response);

    public abstract void onError(ApiResponse response, int errorCode);
}
