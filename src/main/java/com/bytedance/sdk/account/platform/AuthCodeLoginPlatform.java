/*
 * Exchanges an authorization code read from a Bundle for an account login through one of two
 * service calls. The constructor copies three flags from PlatformArgs, so they stay fixed for the
 * life of the handler. start then reads the bundle and branches on useAuthCodeFlow. Only a
 * PlatformArgs constructor exists, and the factory overrides only record-based creation.
 */
package com.bytedance.sdk.account.platform;

import android.os.Bundle;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.account.api.call.ApiCallback;

import java.util.Map;

public class AuthCodeLoginPlatform extends MobileAuth {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String authCode;
    private String state;
    private String grantedPermission;
    private boolean useAuthCodeFlow;
    private boolean forceRefresh;
    private boolean needsProfile;
    private Bundle extras;
    private PlatformArgs.ResultCallback callback;

    AuthCodeLoginPlatform(PlatformArgs args) {
        // args must be non-null here, because its flags are read right after super returns.
        super(args);
        useAuthCodeFlow = args.useAuthCodeFlow;
        forceRefresh = args.forceRefresh;
        needsProfile = args.needsProfile;
    }

    /**
     * Any key missing from the bundle leaves its field null; getBundle likewise yields null for a
     * missing "extras".
     */
    private void readFromBundle(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 50877).isSupported) {
            return;
        }
        authCode = bundle.getString("auth_code");
        state = bundle.getString("state");
        grantedPermission = bundle.getString("granted_permission");
        extras = bundle.getBundle("extras");
    }

    @Override
    void start(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 50876).isSupported) {
            return;
        }
        if (args == null) return;
        readFromBundle(bundle);
        callback = args.new ResultCallback();

        // When true, authCodeLogin receives the code together with forceRefresh and needsProfile,
        // and null for the fourth string and for the map. When false, codeLogin receives the code
        // with expiry 0L and no extra map. Neither branch passes args.extraParams.
        if (useAuthCodeFlow) {
            args.accountApi.authCodeLogin(args.appId, args.appSecret, authCode, (String) null,
                    forceRefresh, needsProfile, (Map) null, (ApiCallback) callback);
        } else {
            args.accountApi.codeLogin(args.appId, args.appSecret, authCode, 0L, null, callback);
        }
    }

    /**
     * Only createFromRecord is overridden, so createFromParams is inherited from
     * MobileAuthFactory.
     */
    static class AuthCodeHandlerFactory extends MobileAuthFactory {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public PlatformHandler createFromRecord(PlatformArgs args) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 50874);
            if (result.isSupported) {
                return (PlatformHandler) result.result;
            }
            return new AuthCodeLoginPlatform(args);
        }
    }
}
