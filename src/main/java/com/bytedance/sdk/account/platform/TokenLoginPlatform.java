/*
 * Logs in or binds with an access token, user id and expiry read from a Bundle. An instance built
 * from PlatformArgs serves start, and one built from a BindablePlatform owner serves startBind.
 * The unused path returns because its source field is null. Both paths call readTokenBundle first,
 * then accessTokenLogin with that source's app id, secret and extra parameters, keeping the
 * callback in a field.
 */
package com.bytedance.sdk.account.platform;

import android.os.Bundle;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class TokenLoginPlatform extends PlatformHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String accessToken;
    /**
     * This is read from "user_id" but not passed to accessTokenLogin.
     */
    private String userId;
    private long expiresIn;
    private PlatformArgs.ResultCallback callback;
    private BindablePlatform.BindableEventForwarder bindCallback;

    TokenLoginPlatform(BindablePlatform owner) {
        super(owner);
    }

    TokenLoginPlatform(PlatformArgs args) {
        super(args);
    }

    private void readTokenBundle(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 50885).isSupported) {
            return;
        }
        accessToken = bundle.getString("access_token");
        userId = bundle.getString("user_id");
        // The key is "expires_in", unlike "expire_in" in ExpiringTokenPlatform. getLong without a
        // default returns 0 when the key is absent, so a bundle keyed the other way sends 0.
        expiresIn = bundle.getLong("expires_in");
    }

    @Override
    void start(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 50884).isSupported) {
            return;
        }
        // Only a handler built from PlatformArgs logs in; one built from an owner returns here.
        if (args == null) return;
        readTokenBundle(bundle);
        callback = args.new ResultCallback();
        args.accountApi.accessTokenLogin(args.appId, args.appSecret, accessToken, expiresIn, args.extraParams, callback);
    }

    @Override
    void startBind(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 50887).isSupported) {
            return;
        }
        // Only a handler built from an owner binds; one built from PlatformArgs returns here.
        if (owner == null) return;
        readTokenBundle(bundle);
        bindCallback = owner.new BindableEventForwarder();
        owner.accountApi.accessTokenLogin(owner.appId, owner.appSecret, accessToken, expiresIn, owner.extraParams, bindCallback);
    }

    /**
     * createFromRecord pairs with start and createFromParams pairs with startBind. A proxied
     * result replaces the new instance.
     */
    static class TokenHandlerFactory implements PlatformHandlerFactory {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public PlatformHandler createFromRecord(PlatformArgs args) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 50878);
            if (result.isSupported) {
                return (PlatformHandler) result.result;
            }
            return new TokenLoginPlatform(args);
        }

        @Override
        public PlatformHandler createFromParams(BindablePlatform owner) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 50879);
            if (result.isSupported) {
                return (PlatformHandler) result.result;
            }
            return new TokenLoginPlatform(owner);
        }
    }
}
