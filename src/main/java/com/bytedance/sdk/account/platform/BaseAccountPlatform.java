/*
 * Finishes a carrier-based login. When an upstream step succeeds with a bundle holding a token, a
 * network type and a carrier app id, it sends a carrier login to the account service. onSuccess
 * and onFailure are the two entry points, and both do nothing once cancelled is true. A successful
 * response goes to onTokenResult, while a service error is turned by buildResponse into an
 * AuthResponse for onResponse. An upstream failure has its codes filled by fillErrorCode before
 * reaching onResponse.
 */
package com.bytedance.sdk.account.platform;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.account.api.AccountApi;
import com.bytedance.sdk.account.api.call.BaseApiResponse;
import com.bytedance.sdk.account.api.callback.MobileApiCallback;
import com.bytedance.sdk.account.api.response.ApiResponse;
import com.bytedance.sdk.account.impl.AccountApiProvider;
import com.bytedance.sdk.account.platform.b.AuthResult;

import java.util.HashMap;

public abstract class BaseAccountPlatform extends PlatformResultBuilder implements PlatformResultListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected AccountApi accountService;
    /**
     * Holds the application context, not the context passed to the constructor.
     */
    private Context context;
    private String accessToken;
    private String netType;
    private String carrierAppId;
    private boolean useProviderAppId;
    /**
     * Declared volatile so that a write from another thread is seen by onSuccess and onFailure.
     */
    private volatile boolean cancelled;
    private MobileApiCallback callback;

    public BaseAccountPlatform(Context activity) {
        // The parameter must be non-null, and only its application context is kept.
        context = activity.getApplicationContext();
        accountService = AccountApiProvider.getAccountApi();
        cancelled = false;
    }

    @Override
    public final void onSuccess(Bundle networkType) {
        if (PatchProxy.proxy(new Object[]{networkType}, this, changeQuickRedirect, false, 50954).isSupported) {
            return;
        }
        if (cancelled) {
            return;
        }
        // The fields are filled before the callback is built, because the callback's error branch
        // reads netType.
        readArgs(networkType);

        // A new callback replaces the previous one on every call.
        callback = new MobileApiCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(BaseApiResponse response) {
                handleSuccess((ApiResponse) response);
            }

            public void handleSuccess(ApiResponse response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 50953).isSupported) {
                    return;
                }
                BaseAccountPlatform.this.onTokenResult(response);
            }

            @Override
            public void onError(ApiResponse response, int errorCode) {
                if (PatchProxy.proxy(new Object[]{response, new Integer(errorCode)}, this, changeQuickRedirect, false, 50952).isSupported) {
                    return;
                }
                // netType is passed as remoteErrInfo, so the network type ends up in the built
                // response's errorMessage.
                BaseAccountPlatform.this.onResponse(BaseAccountPlatform.this.buildResponse(response, netType));
            }
        };

        // When useProviderAppId is true, the carrier id travels in extraParams under
        // "provider_app_id" and carrierLogin is called. Otherwise it goes as a separate argument
        // to carrierLoginWithAppId. The map is created once and kept, so that key stays present
        // for later calls.
        if (useProviderAppId) {
            if (extraParams == null) {
                extraParams = new HashMap<>();
            }
            extraParams.put("provider_app_id", carrierAppId);
            accountService.carrierLogin(accessToken, netType, extraParams, callback);
        } else {
            accountService.carrierLoginWithAppId(accessToken, netType, carrierAppId, extraParams, callback);
        }
    }

    @Override
    public final void onFailure(AuthResult authResult) {
        if (PatchProxy.proxy(new Object[]{authResult}, this, changeQuickRedirect, false, 50955).isSupported) {
            return;
        }
        if (cancelled) {
            return;
        }
        // fillErrorCode rewrites codes only when authResult is an AuthResponse; any other
        // AuthResult reaches onResponse unchanged.
        fillErrorCode(authResult);
        onResponse(authResult);
    }

    private void readArgs(Bundle args) {
        if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 50956).isSupported) {
            return;
        }
        // Missing keys give null values, which are passed to the login call as is.
        accessToken = args.getString("access_token");
        netType = args.getString("net_type");
        carrierAppId = args.getString("carrier_app_id");
    }
}
