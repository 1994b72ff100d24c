package com.bytedance.sdk.account.api.call;

/** Hears the outcome of a platform login request. */
public interface ApiCallback {
    void onSuccess(UserApiResponse response);

    void onFailure(UserApiResponse response);
}
