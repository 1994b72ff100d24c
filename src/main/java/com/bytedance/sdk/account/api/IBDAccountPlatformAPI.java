package com.bytedance.sdk.account.api;

import com.bytedance.sdk.account.api.call.AbsApiCall;

/** The third-party account API under its own name (a.i to the obfuscated callers). */
public interface IBDAccountPlatformAPI extends com.bytedance.sdk.account.a.i {
    @SuppressWarnings({"unchecked", "rawtypes"})
    default void unbindPlaform(String platform, AbsApiCall<?> call) {
        a(platform, (com.bytedance.sdk.account.a.a.a_2) call);
    }
}
