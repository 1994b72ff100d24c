// Stand-in for the platform auth SDK's Douyin service interface; it is also the Douyin platform service (a.d_2) that the sign-in plugin looks up.
package com.bytedance.sdk.account.platform.api;

import android.app.Activity;
import com.bytedance.sdk.account.platform.base.AuthorizeCallback;
import com.bytedance.sdk.account.platform.base.Request;

public interface IDouYin2Service extends com.bytedance.sdk.account.platform.a.d_2 {
    default void authorize(Activity activity, Request request, AuthorizeCallback callback) {
        a(activity, new com.bytedance.sdk.account.platform.b.h.a_2().a(request.scopes).a(request.state)
                .b(request.callerLocalEntry).a(), callback);
    }
}
