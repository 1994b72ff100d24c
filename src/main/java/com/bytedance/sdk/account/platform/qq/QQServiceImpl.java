/*
 * Starts a QQ login through the Tencent SDK and turns its listener results into AuthorizeCallback
 * calls. authorize builds an IUiListener, hands it to Tencent.login, and returns a QQHandler that
 * wraps that same listener. The caller must pass the hosting activity's onActivityResult to that
 * handler, because that is how the login result reaches the listener.
 */
package com.bytedance.sdk.account.platform.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.sdk.account.platform.api.IQQService;
import com.bytedance.sdk.account.platform.base.AuthorizeCallback;
import com.bytedance.sdk.account.platform.base.AuthorizeErrorResponse;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class QQServiceImpl implements IQQService {

    Tencent tencent;
    Context context;
    String appId;

    QQServiceImpl(Context context, String appId) {
        this.appId = appId;
        // The SDK is given the application context, not the Context passed in, which may be an
        // Activity.
        tencent = Tencent.createInstance(appId, context.getApplicationContext());
    }

    @Override
    public CallbackHandler authorize(Activity activity, String scope, final AuthorizeCallback callback) {
        IUiListener listener = new IUiListener() {
            @Override
            public void onComplete(Object object) {
                // Assumes the SDK completes with a JSONObject. optString yields an empty string
                // for a missing key, so the bundle always carries all three keys.
                JSONObject json = (JSONObject) object;
                String openId = json.optString("openid");
                String accessToken = json.optString("access_token");
                String expiresIn = json.optString("expires_in");

                Bundle bundle = new Bundle();
                bundle.putString("openid", openId);
                bundle.putString("access_token", accessToken);
                bundle.putString("expires_in", expiresIn);
                callback.onSuccess(bundle);
            }

            @Override
            public void onError(UiError uiError) {
                callback.onError(new AuthorizeErrorResponse(uiError.errorCode,
                        uiError.errorMessage, uiError.errorDetail));
            }

            @Override
            public void onCancel() {
                // Cancellation reaches the caller through onError, not onSuccess.
                callback.onError(new AuthorizeErrorResponse(true));
            }
        };
        tencent.login(activity, scope, listener);
        return new QQHandler(listener);
    }

    public static class QQHandler implements CallbackHandler {

        public QQHandler(IUiListener listener) {
            this.listener = listener;
        }

        IUiListener listener;

        /**
         * Results with other request codes are ignored, so the handler can be fed every activity
         * result.
         */
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent intent) {
            // 11101 is the QQ SDK's login request code
            if (listener != null && requestCode == 11101) {
                Tencent.onActivityResultData(requestCode, resultCode, intent, listener);
            }
        }
    }
}
