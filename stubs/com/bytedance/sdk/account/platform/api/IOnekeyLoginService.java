// Stand-in for the platform auth SDK's carrier one-key login service interface; it is also the one-key platform service (a.f_2) that the sign-in plugin looks up.
package com.bytedance.sdk.account.platform.api;

import com.bytedance.sdk.account.platform.base.AuthorizeCallback;

public interface IOnekeyLoginService extends com.bytedance.sdk.account.platform.a.f_2 {
    default void getPhoneInfo(AuthorizeCallback callback) {
        a(callback);
    }

    default void getAuthToken(AuthorizeCallback callback) {
        b(callback);
    }

    default String getCarrier() {
        return a();
    }
}
