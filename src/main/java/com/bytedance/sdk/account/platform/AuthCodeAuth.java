/*
 * Exchanges an authorization code read from a result Bundle for an account session through the
 * account API. The factory builds it either from PlatformArgs, which start uses with a
 * ResultCallback, or from a BindablePlatform owner, which startBind uses with a
 * BindableEventForwarder. Each path reads the bundle first so the stored code is current, then
 * makes one authByCode call.
 */
package com.bytedance.sdk.account.platform;

import android.os.Bundle;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class AuthCodeAuth extends PlatformHandler {
    public static ChangeQuickRedirect quickRedirect;
    String authCode;
    private BindablePlatform.BindableEventForwarder profileCallback;
    private PlatformArgs.ResultCallback tokenCallback;

    public static class AuthCodeAuthFactory implements PlatformHandlerFactory {
        public static ChangeQuickRedirect quickRedirect;

        public AuthCodeAuthFactory() {
        }

        @Override
        public PlatformHandler createFromRecord(PlatformArgs platformArgs) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{platformArgs}, this, quickRedirect, false, 51094);
            if (proxy.isSupported) {
                return (PlatformHandler) proxy.result;
            }
            return new AuthCodeAuth(platformArgs);
        }

        @Override
        public PlatformHandler createFromParams(BindablePlatform bindablePlatform) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bindablePlatform}, this, quickRedirect, false, 51095);
            if (proxy.isSupported) {
                return (PlatformHandler) proxy.result;
            }
            return new AuthCodeAuth(bindablePlatform);
        }
    }

    AuthCodeAuth(BindablePlatform bindablePlatform) {
        super(bindablePlatform);
    }

    AuthCodeAuth(PlatformArgs platformArgs) {
        super(platformArgs);
    }

    /**
     * Bundle.getString returns null for a missing "auth_code" key, and that null is passed
     * straight to the API.
     */
    private void readFromBundle(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, quickRedirect, false, 51101).isSupported) {
            this.authCode = bundle.getString("auth_code");
        }
    }

    @Override
    void start(Bundle bundle) {
        // Does nothing when args is null, as in an instance built from a BindablePlatform, so no
        // callback ever fires on this path in that case.
        if (!PatchProxy.proxy(new Object[]{bundle}, this, quickRedirect, false, 51100).isSupported && this.args != null) {
            readFromBundle(bundle);
            this.tokenCallback = this.args.new ResultCallback();
            // The second argument is null here rather than an app secret, and 0L fills the expiry
            // argument.
            this.args.accountApi.authByCode(this.args.appId, null, this.authCode, 0L, this.args.extraParams, this.tokenCallback);
        }
    }

    @Override
    void startBind(Bundle bundle) {
        // Mirror of start for the bind path: it needs owner and stays silent for an instance built
        // from PlatformArgs.
        if (!PatchProxy.proxy(new Object[]{bundle}, this, quickRedirect, false, 51103).isSupported && this.owner != null) {
            readFromBundle(bundle);
            // A fresh forwarder is created on each call and kept in a field.
            this.profileCallback = this.owner.new BindableEventForwarder();
            this.owner.accountApi.authByCode(this.owner.appId, null, this.authCode, 0L, this.owner.extraParams, this.profileCallback);
        }
    }
}
