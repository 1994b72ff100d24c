/*
 * Routes the base's a callbacks to onSuccess and onError, passing the response and code through
 * unchanged.
 */
package com.bytedance.sdk.account.information.method.upload_avatar;

/** Hears the outcome of an avatar upload. */
public abstract class UploadAvatarCallback extends com.bytedance.sdk.account.f.a.c.a_2 {
    public abstract void onSuccess(UploadAvatarResponse response);

    public abstract void onError(UploadAvatarResponse response, int errorCode);

    @Override
    public void a(com.bytedance.sdk.account.f.a.c.c_2 response) {
        // No cast is needed to reach onSuccess.
        onSuccess(response);
    }

    @Override
    public void a(com.bytedance.sdk.account.f.a.c.c_2 response, int errorCode) {
        onError(response, errorCode);
    }
}
