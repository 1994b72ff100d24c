/*
 * Exchanges an access token taken from a result Bundle for an account session via
 * authByAccessToken. Built from PlatformArgs, start reports through a ResultCallback; built from a
 * BindablePlatform owner, startBind reports through a BindableEventForwarder. Each path first
 * refreshes the token fields from the bundle, then makes exactly one API call. The guard in each
 * method makes it a no-op for an instance built the other way.
 */
package com.bytedance.sdk.account.platform;

import android.os.Bundle;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class TokenAuth extends PlatformHandler {
    public static ChangeQuickRedirect quickRedirect;
    private String accessToken;
    private Long expiresIn;
    private BindablePlatform.BindableEventForwarder profileCallback;
    private String refreshToken;
    private PlatformArgs.ResultCallback tokenCallback;
    private String uid;

    public static class TokenAuthFactory implements PlatformHandlerFactory {
        public static ChangeQuickRedirect quickRedirect;

        public TokenAuthFactory() {
        }

        @Override
        public PlatformHandler createFromRecord(PlatformArgs platformArgs) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{platformArgs}, this, quickRedirect, false, 51070);
            if (proxy.isSupported) {
                return (PlatformHandler) proxy.result;
            }
            return new TokenAuth(platformArgs);
        }

        @Override
        public PlatformHandler createFromParams(BindablePlatform bindablePlatform) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bindablePlatform}, this, quickRedirect, false, 51071);
            if (proxy.isSupported) {
                return (PlatformHandler) proxy.result;
            }
            return new TokenAuth(bindablePlatform);
        }
    }

    TokenAuth(BindablePlatform bindablePlatform) {
        super(bindablePlatform);
    }

    TokenAuth(PlatformArgs platformArgs) {
        super(platformArgs);
    }

    private void readFromBundle(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, quickRedirect, false, 51077).isSupported) {
            this.accessToken = bundle.getString("access_token");
            // Bundle.getLong yields 0 when "expires_in" is missing, so expiresIn is never null and
            // the later longValue calls cannot throw. A missing lifetime is sent as 0.
            this.expiresIn = Long.valueOf(bundle.getLong("expires_in"));
            this.uid = bundle.getString("uid");
            this.refreshToken = bundle.getString("refresh_token");
        }
    }

    @Override
    void start(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, quickRedirect, false, 51076).isSupported && this.args != null) {
            readFromBundle(bundle);
            this.tokenCallback = this.args.new ResultCallback();
            // Sends the token with its lifetime. A null accessToken from a missing key is passed
            // through unchanged.
            this.args.accountApi.authByAccessToken(this.args.appId, this.args.appSecret, this.accessToken, this.expiresIn.longValue(), this.args.extraParams, this.tokenCallback);
        }
    }

    @Override
    void startBind(Bundle bundle) {
        // Runs only for an owner-built instance; args-built instances skip it silently.
        if (!PatchProxy.proxy(new Object[]{bundle}, this, quickRedirect, false, 51079).isSupported && this.owner != null) {
            readFromBundle(bundle);
            this.profileCallback = this.owner.new BindableEventForwarder();
            this.owner.accountApi.authByAccessToken(this.owner.appId, this.owner.appSecret, this.accessToken, this.expiresIn.longValue(), this.owner.extraParams, this.profileCallback);
        }
    }
}
