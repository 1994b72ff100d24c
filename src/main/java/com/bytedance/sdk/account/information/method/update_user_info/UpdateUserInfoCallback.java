/*
 * Maps the base's a callbacks onto onSuccess and onError, handing the response and error code
 * straight through.
 */
package com.bytedance.sdk.account.information.method.update_user_info;

/** Hears the outcome of a profile update. */
public abstract class UpdateUserInfoCallback extends com.bytedance.sdk.account.f.a.b.a_2 {
    public abstract void onSuccess(UpdateUserInfoResponse response);

    public abstract void onError(UpdateUserInfoResponse response, int errorCode);

    @Override
    public void a(com.bytedance.sdk.account.f.a.b.c_2 response) {
        // Passed on as is, with no cast.
        onSuccess(response);
    }

    @Override
    public void a(com.bytedance.sdk.account.f.a.b.c_2 response, int errorCode) {
        onError(response, errorCode);
    }
}
