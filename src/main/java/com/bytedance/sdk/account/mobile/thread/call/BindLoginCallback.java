/*
 * Turns the base's a calls into typed onSuccess and onError by casting the response to
 * MobileApiResponse.
 */
package com.bytedance.sdk.account.mobile.thread.call;

import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.mobile.query.BindLoginObj;

/** Hears the outcome of binding a phone number to log in. */
public abstract class BindLoginCallback extends com.bytedance.sdk.account.i.b.a.a_2 {
    public abstract void onSuccess(MobileApiResponse<BindLoginObj> response);

    public abstract void onError(MobileApiResponse<BindLoginObj> response, int errorCode);

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void a(com.bytedance.sdk.account.a.a.d_2<com.bytedance.sdk.account.i.a.a_2> response) {
        // A raw cast checked only at run time: a response that is not a MobileApiResponse throws
        // ClassCastException, and the type argument is not checked at all.
        onSuccess((MobileApiResponse) response);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void a(com.bytedance.sdk.account.a.a.d_2<com.bytedance.sdk.account.i.a.a_2> response, int errorCode) {
        onError((MobileApiResponse) response, errorCode);
    }
}
