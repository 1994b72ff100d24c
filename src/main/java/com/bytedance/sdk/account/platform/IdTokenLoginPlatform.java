/*
 * Logs in or binds with an ID token read from a Bundle, choosing between two bundle layouts by an
 * integer type. readByType fills the fields. start or startBind then adds any server auth code to
 * the extra parameters under "code" and calls idTokenLogin with a null third argument. The type
 * comes from args.loginType when logging in and from owner.flowType when binding. That source's
 * extraParams map is created if needed and changed in place, so the "code" entry stays on that
 * object for later requests.
 */
package com.bytedance.sdk.account.platform;

import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.account.platform.a.AppInstallChecker;
import com.bytedance.sdk.account.platform.b.PlatformRegistry;

import java.util.HashMap;

public class IdTokenLoginPlatform extends PlatformHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This is filled only by readProfile.
     */
    private String id;
    private String idToken;
    private long expireIn;
    /**
     * This is filled only by the profile layout. After readIdToken it stays null on a new handler,
     * so no "code" entry is added.
     */
    private String serverAuthCode;
    private String displayName;
    private PlatformArgs.ResultCallback callback;
    private BindablePlatform.BindableEventForwarder bindCallback;

    IdTokenLoginPlatform(BindablePlatform owner) {
        super(owner);
    }

    IdTokenLoginPlatform(PlatformArgs args) {
        super(args);
    }

    /**
     * The profile layout uses the camel-case key "idToken" and "expire_in", and the expiry
     * defaults to 0.
     */
    private void readProfile(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 50896).isSupported) {
            return;
        }
        id = bundle.getString("id");
        idToken = bundle.getString("idToken");
        expireIn = bundle.getLong("expire_in", 0);
        displayName = bundle.getString("display_name");
        serverAuthCode = bundle.getString("server_auth_code");
    }

    /**
     * The token-only layout uses the keys "id_token" and "access_token_expiration_time". getLong
     * without a default returns 0 when the key is absent.
     */
    private void readIdToken(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 50898).isSupported) {
            return;
        }
        idToken = bundle.getString("id_token");
        expireIn = bundle.getLong("access_token_expiration_time");
    }

    /**
     * Type 0 always reads the profile layout, and any type other than 0 or 1 reads the token-only
     * layout. For example, type 2 reads "id_token", and type 1 with no checker registered reads it
     * as well.
     */
    private void readByType(Bundle bundle, int type) {
        if (PatchProxy.proxy(new Object[]{bundle, new Integer(type)}, this, changeQuickRedirect, false, 50895).isSupported) {
            return;
        }
        if (type == 0) {
            readProfile(bundle);
        } else if (type == 1) {
            // Type 1 reads the full profile only when the registered checker reports availability
            AppInstallChecker checker = PlatformRegistry.get(AppInstallChecker.class);
            if (checker != null && checker.isAvailable()) {
                readProfile(bundle);
            } else {
                readIdToken(bundle);
            }
        } else {
            readIdToken(bundle);
        }
    }

    @Override
    void start(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 50894).isSupported) {
            return;
        }
        if (args == null) return;
        readByType(bundle, args.loginType);
        callback = args.new ResultCallback();
        // TextUtils.isEmpty is true for both null and "", so only a non-empty code is added.
        if (!TextUtils.isEmpty(serverAuthCode)) {
            if (args.extraParams == null) {
                args.extraParams = new HashMap<>();
            }
            args.extraParams.put("code", serverAuthCode);
        }
        // idToken and expireIn come from whichever layout readByType chose.
        args.accountApi.idTokenLogin(args.appId, args.appSecret, null, idToken, expireIn, args.extraParams, callback);
    }

    @Override
    void startBind(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 50899).isSupported) {
            return;
        }
        if (owner == null) return;
        // Binding chooses the layout by owner.flowType, not by args.loginType.
        readByType(bundle, owner.flowType);
        bindCallback = owner.new BindableEventForwarder();
        if (!TextUtils.isEmpty(serverAuthCode)) {
            if (owner.extraParams == null) {
                owner.extraParams = new HashMap<>();
            }
            owner.extraParams.put("code", serverAuthCode);
        }
        owner.accountApi.idTokenLogin(owner.appId, owner.appSecret, null, idToken, expireIn, owner.extraParams, bindCallback);
    }

    /**
     * createFromRecord pairs with start and createFromParams pairs with startBind. A proxied
     * result replaces the new instance.
     */
    static class IdTokenHandlerFactory implements PlatformHandlerFactory {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public PlatformHandler createFromRecord(PlatformArgs args) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 50888);
            if (result.isSupported) {
                return (PlatformHandler) result.result;
            }
            return new IdTokenLoginPlatform(args);
        }

        @Override
        public PlatformHandler createFromParams(BindablePlatform owner) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 50889);
            if (result.isSupported) {
                return (PlatformHandler) result.result;
            }
            return new IdTokenLoginPlatform(owner);
        }
    }
}
