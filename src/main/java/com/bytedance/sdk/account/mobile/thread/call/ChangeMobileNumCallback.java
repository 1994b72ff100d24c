/*
 * Forwards the base's two a callbacks to onSuccess and onError after casting the response to
 * MobileApiResponse.
 */
package com.bytedance.sdk.account.mobile.thread.call;

import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.mobile.query.ChangeMobileNumQueryObj;

/** Hears the outcome of changing the phone number. */
public abstract class ChangeMobileNumCallback extends com.bytedance.sdk.account.i.b.a.c_2 {
    public abstract void onSuccess(MobileApiResponse<ChangeMobileNumQueryObj> response);

    public abstract void onError(MobileApiResponse<ChangeMobileNumQueryObj> response, int errorCode);

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void a(com.bytedance.sdk.account.a.a.d_2<com.bytedance.sdk.account.i.a.c_2> response) {
        // The raw cast throws ClassCastException for a response that is not a MobileApiResponse;
        // the ChangeMobileNumQueryObj type argument is never checked, since generics are erased.
        onSuccess((MobileApiResponse) response);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void a(com.bytedance.sdk.account.a.a.d_2<com.bytedance.sdk.account.i.a.c_2> response, int errorCode) {
        onError((MobileApiResponse) response, errorCode);
    }
}
