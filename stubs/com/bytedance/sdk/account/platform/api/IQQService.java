// Stand-in for the platform auth SDK's QQ service interface; it is also the QQ platform service (a.g) that the sign-in plugin looks up.
package com.bytedance.sdk.account.platform.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import com.bytedance.sdk.account.platform.b.a_2;
import com.bytedance.sdk.account.platform.base.AuthorizeCallback;
import com.bytedance.sdk.account.platform.base.AuthorizeErrorResponse;
import java.util.Map;
import java.util.WeakHashMap;

public interface IQQService extends com.bytedance.sdk.account.platform.a.g {
    /** The activity-result handler of each service's pending authorisation. */
    Map<IQQService, CallbackHandler> PENDING = new WeakHashMap<>();

    CallbackHandler authorize(Activity activity, String scope, AuthorizeCallback callback);

    interface CallbackHandler {
        void onActivityResult(int requestCode, int resultCode, Intent intent);
    }

    @Override
    default void a(Activity activity, String scope, a_2 listener) {
        PENDING.put(this, authorize(activity, scope, new AuthorizeCallback() {
            @Override
            public void onSuccess(Bundle result) {
                listener.a(result);
            }

            @Override
            public void onError(AuthorizeErrorResponse error) {
                listener.a(new com.bytedance.sdk.account.platform.b.b_2(error.isCancel, error.platformErrorCode,
                        error.platformErrorMsg, error.platformErrorDetail));
            }
        }));
    }

    @Override
    default void a(Context context, int requestCode, int resultCode, Intent data) {
        CallbackHandler handler = PENDING.remove(this);
        if (handler != null) {
            handler.onActivityResult(requestCode, resultCode, data);
        }
    }
}
