// Stand-in for the platform auth SDK's WeChat service interface; it is also the WeChat platform service (a.i) that the sign-in plugin looks up.
package com.bytedance.sdk.account.platform.api;

import android.os.Bundle;
import com.bytedance.sdk.account.platform.b.a_2;
import com.bytedance.sdk.account.platform.base.AuthorizeCallback;
import com.bytedance.sdk.account.platform.base.AuthorizeErrorResponse;

public interface IWeixinService extends com.bytedance.sdk.account.platform.a.i {
    boolean authorize(String scope, String state, AuthorizeCallback callback);

    void onDestroy();

    String getWxAppId();

    boolean isWXAppSupportAPI();

    /** A request WeChat could not take fails at once. */
    @Override
    default void a(String scope, String state, a_2 listener) {
        boolean sent = authorize(scope, state, new AuthorizeCallback() {
            @Override
            public void onSuccess(Bundle result) {
                listener.a(result);
            }

            @Override
            public void onError(AuthorizeErrorResponse error) {
                listener.a(new com.bytedance.sdk.account.platform.b.b_2(error.isCancel, error.platformErrorCode,
                        error.platformErrorMsg, error.platformErrorDetail));
            }
        });
        if (!sent) {
            listener.a(new com.bytedance.sdk.account.platform.b.b_2(false, "-1", "WeChat could not be opened", null));
        }
    }

    @Override
    default void a() {
        onDestroy();
    }
}
