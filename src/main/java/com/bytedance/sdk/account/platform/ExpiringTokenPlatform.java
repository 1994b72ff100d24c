/*
 * Turns an access token and its expiry, read from a Bundle, into an account-service access-token
 * login or bind. An instance built from PlatformArgs serves start, and one built from a
 * BindablePlatform owner serves startBind. The unused path returns because its source field is
 * null. Both paths call readToken first, then accessTokenLogin with the real expiry instead of the
 * zero that AccessTokenPlatform sends.
 */
package com.bytedance.sdk.account.platform;

import android.os.Bundle;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class ExpiringTokenPlatform extends PlatformHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String accessToken;
    /**
     * This is the value of "expire_in", taken as is without unit conversion.
     */
    private long expireIn;
    private PlatformArgs.ResultCallback callback;
    private BindablePlatform.BindableEventForwarder bindCallback;

    ExpiringTokenPlatform(BindablePlatform owner) {
        super(owner);
    }

    ExpiringTokenPlatform(PlatformArgs args) {
        super(args);
    }

    private void readToken(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 50917).isSupported) {
            return;
        }
        accessToken = bundle.getString("access_token");
        // The default is 0 when "expire_in" is missing. For example, a bundle holding only
        // "access_token" produces the same request as AccessTokenPlatform.
        expireIn = bundle.getLong("expire_in", 0);
    }

    @Override
    void start(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 50916).isSupported) {
            return;
        }
        // Only a handler built from PlatformArgs logs in; one built from an owner returns here.
        if (args == null) return;
        readToken(bundle);
        callback = args.new ResultCallback();
        args.accountApi.accessTokenLogin(args.appId, args.appSecret, accessToken, expireIn, args.extraParams, callback);
    }

    @Override
    void startBind(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 50919).isSupported) {
            return;
        }
        // Only a handler built from an owner binds; one built from PlatformArgs returns here.
        if (owner == null) return;
        readToken(bundle);
        bindCallback = owner.new BindableEventForwarder();
        owner.accountApi.accessTokenLogin(owner.appId, owner.appSecret, accessToken, expireIn, owner.extraParams, bindCallback);
    }

    /**
     * createFromRecord pairs with start and createFromParams pairs with startBind. A proxied
     * result replaces the new instance.
     */
    static class ExpiringTokenHandlerFactory implements PlatformHandlerFactory {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public PlatformHandler createFromRecord(PlatformArgs args) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 50910);
            if (result.isSupported) {
                return (PlatformHandler) result.result;
            }
            return new ExpiringTokenPlatform(args);
        }

        @Override
        public PlatformHandler createFromParams(BindablePlatform owner) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 50911);
            if (result.isSupported) {
                return (PlatformHandler) result.result;
            }
            return new ExpiringTokenPlatform(owner);
        }
    }
}
