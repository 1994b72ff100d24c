/*
 * Logs in or binds with only an authorization code read from a Bundle, sending null in place of
 * the secret. An instance built from PlatformArgs answers start, and one built from a
 * BindablePlatform owner answers startBind. The unused entry point returns early because its
 * source field is null. Both paths read "auth_code", then call codeOnlyLogin with the app id, zero
 * expiry and that source's extra parameters, keeping the callback in a field.
 */
package com.bytedance.sdk.account.platform;

import android.os.Bundle;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class CodeOnlyPlatform extends PlatformHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    private PlatformArgs.ResultCallback callback;
    private BindablePlatform.BindableEventForwarder bindCallback;
    private String authCode;

    CodeOnlyPlatform(BindablePlatform owner) {
        super(owner);
    }

    CodeOnlyPlatform(PlatformArgs args) {
        super(args);
    }

    private void readCode(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 50907).isSupported) {
            return;
        }
        // This is null when the key is absent, and the null is forwarded to the service.
        authCode = bundle.getString("auth_code");
    }

    @Override
    void start(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 50906).isSupported) {
            return;
        }
        if (args == null) return;
        readCode(bundle);
        callback = args.new ResultCallback();
        // The second argument is null where the token handlers pass appSecret.
        args.accountApi.codeOnlyLogin(args.appId, null, authCode, 0L, args.extraParams, callback);
    }

    @Override
    void startBind(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 50909).isSupported) {
            return;
        }
        // Only a handler built from an owner can bind; one built from PlatformArgs returns here.
        if (owner == null) return;
        readCode(bundle);
        bindCallback = owner.new BindableEventForwarder();
        owner.accountApi.codeOnlyLogin(owner.appId, null, authCode, 0L, owner.extraParams, bindCallback);
    }

    /**
     * createFromRecord yields a handler for start and createFromParams yields one for startBind. A
     * proxied result replaces the new instance.
     */
    public static class CodeOnlyHandlerFactory implements PlatformHandlerFactory {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public PlatformHandler createFromRecord(PlatformArgs args) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 50900);
            if (result.isSupported) {
                return (PlatformHandler) result.result;
            }
            return new CodeOnlyPlatform(args);
        }

        @Override
        public PlatformHandler createFromParams(BindablePlatform owner) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 50901);
            if (result.isSupported) {
                return (PlatformHandler) result.result;
            }
            return new CodeOnlyPlatform(owner);
        }
    }
}
