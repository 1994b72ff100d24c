/*
 * Exchanges an authorization code from a result Bundle for an account session via authByCode. It
 * passes the literal "weixin" where other handlers pass an app secret or null. Built from
 * PlatformArgs, start answers through a ResultCallback; built from a BindablePlatform owner,
 * startBind answers through a BindableEventForwarder. The bundle is read before each call, and
 * WeixinCodeAuth extends this class as a login variant.
 */
package com.bytedance.sdk.account.platform;

import android.os.Bundle;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class WeixinAuth extends PlatformHandler {
    public static ChangeQuickRedirect quickRedirect;
    private String authCode;
    private BindablePlatform.BindableEventForwarder profileCallback;
    private PlatformArgs.ResultCallback tokenCallback;
    private String state;
    private String url;
    private String openId;

    public static class WeixinAuthFactory implements PlatformHandlerFactory {
        public static ChangeQuickRedirect quickRedirect;

        public WeixinAuthFactory() {
        }

        @Override
        public PlatformHandler createFromRecord(PlatformArgs platformArgs) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{platformArgs}, this, quickRedirect, false, 51080);
            if (proxy.isSupported) {
                return (PlatformHandler) proxy.result;
            }
            return new WeixinAuth(platformArgs);
        }

        @Override
        public PlatformHandler createFromParams(BindablePlatform bindablePlatform) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bindablePlatform}, this, quickRedirect, false, 51081);
            if (proxy.isSupported) {
                return (PlatformHandler) proxy.result;
            }
            return new WeixinAuth(bindablePlatform);
        }
    }

    WeixinAuth(BindablePlatform bindablePlatform) {
        super(bindablePlatform);
    }

    WeixinAuth(PlatformArgs platformArgs) {
        super(platformArgs);
    }

    private void readFromBundle(Bundle bundle) {
        // Besides the code, state, url and openId are read and kept, and any missing key becomes
        // null.
        if (!PatchProxy.proxy(new Object[]{bundle}, this, quickRedirect, false, 51087).isSupported) {
            this.authCode = bundle.getString("auth_code");
            this.state = bundle.getString("state");
            this.url = bundle.getString("url");
            this.openId = bundle.getString("openId");
        }
    }

    @Override
    void start(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, quickRedirect, false, 51086).isSupported && this.args != null) {
            readFromBundle(bundle);
            this.tokenCallback = this.args.new ResultCallback();
            // No app secret is sent; the second argument names the platform instead.
            this.args.accountApi.authByCode(this.args.appId, "weixin", this.authCode, 0L, this.args.extraParams, this.tokenCallback);
        }
    }

    @Override
    void startBind(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, quickRedirect, false, 51089).isSupported && this.owner != null) {
            // WeixinCodeAuth instances also reach this method through inheritance, and it reads
            // into this class's own private fields.
            readFromBundle(bundle);
            this.profileCallback = this.owner.new BindableEventForwarder();
            this.owner.accountApi.authByCode(this.owner.appId, "weixin", this.authCode, 0L, this.owner.extraParams, this.profileCallback);
        }
    }
}
