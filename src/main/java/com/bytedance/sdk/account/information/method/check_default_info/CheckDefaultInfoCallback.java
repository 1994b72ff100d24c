/*
 * Adapts the base's two a methods to named onSuccess and onError, passing the response and error
 * code through unchanged.
 */
package com.bytedance.sdk.account.information.method.check_default_info;

/** Hears the outcome of a default-info check. */
public abstract class CheckDefaultInfoCallback extends com.bytedance.sdk.account.f.a.a.a_2 {
    public abstract void onSuccess(CheckDefaultInfoResponse response);

    public abstract void onError(CheckDefaultInfoResponse response, int errorCode);

    @Override
    public void a(com.bytedance.sdk.account.f.a.a.c_2 response) {
        // The argument goes to onSuccess without a cast.
        onSuccess(response);
    }

    @Override
    public void a(com.bytedance.sdk.account.f.a.a.c_2 response, int errorCode) {
        onError(response, errorCode);
    }
}
