/*
 * A WeixinAuth variant whose start logs in by code via loginByCode instead of authByCode. Because
 * the parent's fields and readFromBundle are private, it keeps its own copies and its own patch
 * hook. Only start is replaced; startBind remains the parent's.
 */
package com.bytedance.sdk.account.platform;

import android.os.Bundle;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class WeixinCodeAuth extends WeixinAuth {
    public static ChangeQuickRedirect codeQuickRedirect;
    private String authCode2;
    private String openId2;
    private String state2;
    private PlatformArgs.ResultCallback tokenCallback2;
    private String url2;

    /**
     * Overrides only createFromRecord. createFromParams is inherited and still returns a plain
     * WeixinAuth.
     */
    static class WeixinCodeAuthFactory extends WeixinAuthFactory {
        public static ChangeQuickRedirect codeFactoryQuickRedirect;

        WeixinCodeAuthFactory() {
            super();
        }

        @Override
        public PlatformHandler createFromRecord(PlatformArgs platformArgs) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{platformArgs}, this, codeFactoryQuickRedirect, false, 51090);
            if (proxy.isSupported) {
                return (PlatformHandler) proxy.result;
            }
            return new WeixinCodeAuth(platformArgs);
        }
    }

    /**
     * There is no BindablePlatform constructor, so this class is built only from PlatformArgs.
     */
    WeixinCodeAuth(PlatformArgs platformArgs) {
        super(platformArgs);
    }

    private void readFromBundle(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, codeQuickRedirect, false, 51093).isSupported) {
            this.authCode2 = bundle.getString("auth_code");
            this.state2 = bundle.getString("state");
            this.url2 = bundle.getString("url");
            this.openId2 = bundle.getString("openId");
        }
    }

    @Override
    void start(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, codeQuickRedirect, false, 51092).isSupported && this.args != null) {
            readFromBundle(bundle);
            this.tokenCallback2 = this.args.new ResultCallback();
            // extraParams is not forwarded here; null is passed in its place, along with 0L.
            this.args.accountApi.loginByCode(this.args.appId, "weixin", this.authCode2, 0L, null, this.tokenCallback2);
        }
    }
}
