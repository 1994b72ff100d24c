/*
 * Drives the bind flow for a provider account. The provider's auth outcome arrives at onSuccess or
 * onFailure, and each logs a "bind" event through PlatformMonitor. On success, a handler is made
 * by the factory stored under appSecret in providerFactories, and startBind receives the
 * provider's bundle. That handler reads appId, appSecret, extraParams and accountApi directly from
 * this object. It reports back through the inner BindableEventForwarder, which relays the account
 * service's outcome to onAuthSuccess, onAuthFailure or onAuthWithExtras.
 */
package com.bytedance.sdk.account.platform;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.account.api.call.UserApiResponse;
import com.bytedance.sdk.account.monitor.PlatformMonitor;
import com.bytedance.sdk.account.platform.b.AuthResult;
import com.ss.android.account.AccountBindCallback;

public abstract class BindablePlatform extends BasePlatform implements ProviderAuthListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean isBinding = false;
    private boolean isUnbinding = false;
    boolean forceLogin = false;
    /**
     * Holds the most recent bind handler, which is replaced on each onSuccess that finds a
     * factory.
     */
    private PlatformHandler handler;

    public BindablePlatform(Context activity, String appId, String appSecret) {
        super(activity, appId, appSecret);
    }

    @Override
    public void onSuccess(Bundle extra) {
        if (PatchProxy.proxy(new Object[]{extra}, this, changeQuickRedirect, false, 50964).isSupported) {
            return;
        }
        // The event is logged with 1 before the factory lookup, so a success is recorded even when
        // no handler runs.
        PlatformMonitor.onEvent(appSecret, "bind", 1, null, null, false, null);
        PlatformHandler.PlatformHandlerFactory factory = providerFactories.get(appSecret);
        // When no factory is registered for this key, the bind stops here and no failure callback
        // fires.
        if (factory != null) {
            handler = factory.createFromParams(this);
            handler.startBind(extra);
        }
    }

    @Override
    public void onFailure(AuthResult authResult) {
        if (PatchProxy.proxy(new Object[]{authResult}, this, changeQuickRedirect, false, 50966).isSupported) {
            return;
        }
        // Logs 0 with the result's code text, description and request id. authResult must be
        // non-null.
        PlatformMonitor.onEvent(appSecret, "bind", 0, authResult.errorCodeText, authResult.errorDescription, authResult.requestId, null);

        // The parsed error goes through the same onAuthFailure path that the forwarder uses for
        // service failures.
        onAuthFailure(parseError(authResult));
    }

    /**
     * A handler creates one per bind request. As an inner class it calls back into the enclosing
     * BindablePlatform.
     */
    class BindableEventForwarder extends AccountBindCallback {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onSuccess(UserApiResponse userInfo) {
            if (PatchProxy.proxy(new Object[]{userInfo}, this, changeQuickRedirect, false, 50963).isSupported) {
                return;
            }
            BindablePlatform.this.onAuthSuccess(userInfo);
        }

        @Override
        public void onFailure(UserApiResponse userInfo) {
            if (PatchProxy.proxy(new Object[]{userInfo}, this, changeQuickRedirect, false, 50961).isSupported) {
                return;
            }
            BindablePlatform.this.onAuthFailure(userInfo);
        }

        @Override
        public void onSignIn(UserApiResponse user, String extra1, String extra2, String extra3) {
            if (PatchProxy.proxy(new Object[]{user, extra1, extra2, extra3}, this, changeQuickRedirect, false, 50962).isSupported) {
                return;
            }
            // The user and the three strings are passed through in order, along with an empty
            // ProviderAuthCallback, since that interface declares no methods.
            BindablePlatform.this.onAuthWithExtras(user, extra1, extra2, extra3, new ProviderAuthCallback() {});
        }
    }
}
