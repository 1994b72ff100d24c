/*
 * Exchanges a token and secret pair from a result Bundle for an account session via
 * authByTokenAndSecret; BasePlatform registers its factory under "twitter". The package-private
 * factory builds it from PlatformArgs for start, which reports through a ResultCallback, or from a
 * BindablePlatform owner for startBind, which reports through a BindableEventForwarder. Each path
 * reads the bundle before the call, so the fields reflect the latest result.
 */
package com.bytedance.sdk.account.platform;

import android.os.Bundle;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class TwitterAuth extends PlatformHandler {
    public static ChangeQuickRedirect quickRedirect;
    private String authToken;
    private PlatformArgs.ResultCallback tokenCallback;
    private BindablePlatform.BindableEventForwarder profileCallback;
    private String secret;
    private String userId;
    private String userName;

    static class TwitterAuthFactory implements PlatformHandlerFactory {
        public static ChangeQuickRedirect quickRedirect;

        TwitterAuthFactory() {
        }

        @Override
        public PlatformHandler createFromRecord(PlatformArgs platformArgs) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{platformArgs}, this, quickRedirect, false, 51040);
            if (proxy.isSupported) {
                return (PlatformHandler) proxy.result;
            }
            return new TwitterAuth(platformArgs);
        }

        @Override
        public PlatformHandler createFromParams(BindablePlatform bindablePlatform) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bindablePlatform}, this, quickRedirect, false, 51041);
            if (proxy.isSupported) {
                return (PlatformHandler) proxy.result;
            }
            return new TwitterAuth(bindablePlatform);
        }
    }

    TwitterAuth(BindablePlatform bindablePlatform) {
        super(bindablePlatform);
    }

    TwitterAuth(PlatformArgs platformArgs) {
        super(platformArgs);
    }

    private void readFromBundle(Bundle bundle) {
        // Missing keys read as null. Only authToken and secret go to the API; the id and user name
        // stay on the instance.
        if (!PatchProxy.proxy(new Object[]{bundle}, this, quickRedirect, false, 51047).isSupported) {
            this.authToken = bundle.getString("auth_token");
            this.userId = bundle.getString("id");
            this.userName = bundle.getString("user_name");
            this.secret = bundle.getString("secret");
        }
    }

    @Override
    void start(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, quickRedirect, false, 51046).isSupported && this.args != null) {
            readFromBundle(bundle);
            this.tokenCallback = this.args.new ResultCallback();
            // 0L fills the expiry argument, since the bundle read here carries none.
            this.args.accountApi.authByTokenAndSecret(this.args.appId, this.args.appSecret, this.authToken, this.secret, 0L, this.args.extraParams, this.tokenCallback);
        }
    }

    @Override
    void startBind(Bundle bundle) {
        // No-op unless the instance was built from a BindablePlatform.
        if (!PatchProxy.proxy(new Object[]{bundle}, this, quickRedirect, false, 51049).isSupported && this.owner != null) {
            readFromBundle(bundle);
            this.profileCallback = this.owner.new BindableEventForwarder();
            this.owner.accountApi.authByTokenAndSecret(this.owner.appId, this.owner.appSecret, this.authToken, this.secret, 0L, this.owner.extraParams, this.profileCallback);
        }
    }
}
