/*
 * Exchanges an authorization code from a result Bundle for an account session, choosing among the
 * simple, mobile and plain code endpoints. Flags copied at construction decide the branch. Built
 * from PlatformArgs, it takes mobileLogin, forceLogin, checkMobile and sendSms; built from a
 * BindablePlatform owner, it sets only mobileLogin. start serves the args path with a
 * ResultCallback and startBind serves the owner path with a BindableEventForwarder, and each reads
 * the bundle before calling the API.
 */
package com.bytedance.sdk.account.platform;

import android.os.Bundle;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.account.api.call.AccountCallback;

import java.util.HashMap;

public class MobileAuth extends PlatformHandler {
    public static ChangeQuickRedirect quickRedirect;
    private String authCode;
    private boolean checkMobile;
    private boolean forceLogin;
    private boolean mobileLogin;
    private BindablePlatform.BindableEventForwarder profileCallback;
    private boolean sendSms;
    private PlatformArgs.ResultCallback tokenCallback;

    public static class MobileAuthFactory implements PlatformHandlerFactory {
        public static ChangeQuickRedirect quickRedirect;

        public MobileAuthFactory() {
        }

        @Override
        public PlatformHandler createFromRecord(PlatformArgs platformArgs) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{platformArgs}, this, quickRedirect, false, 50864);
            if (proxy.isSupported) {
                return (PlatformHandler) proxy.result;
            }
            return new MobileAuth(platformArgs);
        }

        @Override
        public PlatformHandler createFromParams(BindablePlatform bindablePlatform) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bindablePlatform}, this, quickRedirect, false, 50865);
            if (proxy.isSupported) {
                return (PlatformHandler) proxy.result;
            }
            return new MobileAuth(bindablePlatform);
        }
    }

    MobileAuth(BindablePlatform bindablePlatform) {
        super(bindablePlatform);
        // On the bind path, mobileLogin takes the owner's forceLogin value, and forceLogin,
        // checkMobile and sendSms keep their false default.
        this.mobileLogin = bindablePlatform.forceLogin;
    }

    MobileAuth(PlatformArgs platformArgs) {
        super(platformArgs);
        this.mobileLogin = platformArgs.mobileLogin;
        this.forceLogin = platformArgs.forceLogin;
        this.checkMobile = platformArgs.checkMobile;
        this.sendSms = platformArgs.sendSms;
    }

    private void readFromBundle(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, quickRedirect, false, 50871).isSupported) {
            this.authCode = bundle.getString("auth_code");
        }
    }

    @Override
    void start(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, quickRedirect, false, 50870).isSupported && this.args != null) {
            readFromBundle(bundle);
            this.tokenCallback = this.args.new ResultCallback();
            // useSimpleLogin takes priority over mobileLogin. With both true, simpleAuthByCode
            // runs and check_mobile is never added.
            if (this.args.useSimpleLogin) {
                this.args.accountApi.simpleAuthByCode(this.authCode, this.args.appId, this.args.appSecret, this.args.extraParams, this.tokenCallback);
            } else if (this.mobileLogin) {
                // checkMobile matters only under mobileLogin. The flag is written into the shared
                // args.extraParams map, which is created if null, so it stays there for any later
                // request that uses the same args.
                if (this.checkMobile) {
                    if (this.args.extraParams == null) {
                        this.args.extraParams = new HashMap<>();
                    }
                    this.args.extraParams.put("check_mobile", "1");
                }
                this.args.accountApi.authByCodeWithMobile(this.args.appId, this.args.appSecret, this.authCode, (String) null, this.forceLogin, this.sendSms, this.args.extraParams, (AccountCallback) this.tokenCallback);
            } else {
                // With neither simple nor mobile login, this is a plain code exchange with 0L for
                // the expiry.
                this.args.accountApi.authByCode(this.args.appId, this.args.appSecret, this.authCode, 0L, this.args.extraParams, this.tokenCallback);
            }
        }
    }

    @Override
    void startBind(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, quickRedirect, false, 50873).isSupported && this.owner != null) {
            readFromBundle(bundle);
            this.profileCallback = this.owner.new BindableEventForwarder();
            // The detailed endpoint gets only the app id, secret, code and extra parameters; every
            // other argument is null or 0L.
            if (this.mobileLogin) {
                this.owner.accountApi.authByCodeWithDetails(this.owner.appId, this.owner.appSecret, this.authCode, null, null, null, null, 0L, null, null, this.owner.extraParams, this.profileCallback);
            } else {
                this.owner.accountApi.authByCode(this.owner.appId, this.owner.appSecret, this.authCode, 0L, this.owner.extraParams, this.profileCallback);
            }
        }
    }
}
