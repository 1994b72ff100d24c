/*
 * Turns an access token delivered in a Bundle into an account-service access-token login, either
 * for a plain login or to bind an account. Each instance is built by the nested factory from
 * exactly one source: from PlatformArgs, which serves start, or from a BindablePlatform owner,
 * which serves startBind. The other entry point returns at once because its source field is null.
 * Both paths read the "access_token" key and call accessTokenLogin with that source's app id,
 * secret and extra parameters, a fixed zero expiry and a callback kept in a field.
 */
package com.bytedance.sdk.account.platform;

import android.os.Bundle;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class AccessTokenPlatform extends PlatformHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by readAccessToken. It is null when the bundle lacks the key, and that null is forwarded
     * to the service unchanged.
     */
    private String accessToken;
    private PlatformArgs.ResultCallback callback;
    private BindablePlatform.BindableEventForwarder bindCallback;

    AccessTokenPlatform(BindablePlatform owner) {
        super(owner);
    }

    AccessTokenPlatform(PlatformArgs args) {
        super(args);
    }

    private void readAccessToken(Bundle bundle) {
        // When the patch proxy reports the call as handled, the method returns without running its
        // own body. Every proxied method in these handlers follows this pattern.
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 50927).isSupported) {
            return;
        }
        accessToken = bundle.getString("access_token");
    }

    @Override
    void start(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 50926).isSupported) {
            return;
        }
        // Only a handler built from PlatformArgs has args, so a handler built from an owner does
        // nothing here.
        if (args == null) return;
        readAccessToken(bundle);
        callback = args.new ResultCallback();
        // The expiry is fixed at 0L because this bundle carries no expiry value.
        args.accountApi.accessTokenLogin(args.appId, args.appSecret, accessToken, 0L, args.extraParams, callback);
    }

    @Override
    void startBind(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 50929).isSupported) {
            return;
        }
        // Only a handler built from an owner can bind; one built from PlatformArgs returns here.
        if (owner == null) return;
        readAccessToken(bundle);
        bindCallback = owner.new BindableEventForwarder();
        owner.accountApi.accessTokenLogin(owner.appId, owner.appSecret, accessToken, 0L, owner.extraParams, bindCallback);
    }

    /**
     * createFromRecord pairs with start and createFromParams pairs with startBind. A result
     * supplied through the proxy replaces the new instance.
     */
    static class AccessTokenHandlerFactory implements PlatformHandlerFactory {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public PlatformHandler createFromRecord(PlatformArgs args) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 50920);
            if (result.isSupported) {
                return (PlatformHandler) result.result;
            }
            return new AccessTokenPlatform(args);
        }

        @Override
        public PlatformHandler createFromParams(BindablePlatform owner) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 50921);
            if (result.isSupported) {
                return (PlatformHandler) result.result;
            }
            return new AccessTokenPlatform(owner);
        }
    }
}
