package com.bytedance.sdk.account.api.call;

/** A callback that hears every outcome of a request in one method. */
public abstract class AbsApiCall<T extends BaseApiResponse> extends com.bytedance.sdk.account.a.a.a_2<com.bytedance.sdk.account.a.a.b_2> {
    public abstract void onResponse(T response);

    @Override
    @SuppressWarnings("unchecked")
    public void a(com.bytedance.sdk.account.a.a.b_2 response) {
        onResponse((T) response);
    }
}
