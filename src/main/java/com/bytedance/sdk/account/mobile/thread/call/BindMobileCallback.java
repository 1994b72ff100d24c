/*
 * Casts the base's responses to MobileApiResponse and routes success to onSuccess and failure to
 * onError.
 */
package com.bytedance.sdk.account.mobile.thread.call;

import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.mobile.query.BindMobileQueryObj;

/** Hears the outcome of binding a phone number. */
public abstract class BindMobileCallback extends com.bytedance.sdk.account.i.b.a.b_2 {
    public abstract void onSuccess(MobileApiResponse<BindMobileQueryObj> response);

    public abstract void onError(MobileApiResponse<BindMobileQueryObj> response, int errorCode);

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void a(com.bytedance.sdk.account.a.a.d_2<com.bytedance.sdk.account.i.a.b_2> response) {
        // The raw cast needs the response to be a MobileApiResponse at run time, or
        // ClassCastException is thrown; the BindMobileQueryObj type argument goes unchecked.
        onSuccess((MobileApiResponse) response);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void a(com.bytedance.sdk.account.a.a.d_2<com.bytedance.sdk.account.i.a.b_2> response, int errorCode) {
        onError((MobileApiResponse) response, errorCode);
    }
}
