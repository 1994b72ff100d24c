/*
 * Adapts the Toutiao open API to AuthorizeHandler. The constructor configures TtOpenApiFactory
 * with the app id and creates the AuthHandler. authorize passes that handler on to
 * TtAuthHelper.startAuth. If the app id is null or empty, no handler is created, so startAuth
 * returns false and the listener is never called.
 */
package com.bytedance.sdk.account.platform.toutiao;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.account.open.tt.auth.AuthHandler;
import com.bytedance.sdk.account.open.tt.impl.TtOpenApiFactory;
import com.bytedance.sdk.account.platform.a.AuthorizeHandler;
import com.bytedance.sdk.account.platform.b.AuthListener;
import com.bytedance.sdk.account.platform.b.AuthRequest;

import tt.com.bytedance.sdk.account.bdopen.impl.ClientConfig;

public class TtPlatformAuth implements AuthorizeHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null when the constructor gets a null or empty app id.
     */
    private AuthHandler authApi;

    public TtPlatformAuth(Context context, String appId) {
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        // The factory is initialised with this app id's ClientConfig before the handler is
        // created.
        TtOpenApiFactory.init(new ClientConfig(appId));
        this.authApi = TtOpenApiFactory.create(context);
    }

    @Override // com.bytedance.sdk.account.platform.a.AuthorizeHandler
    public boolean authorize(Activity activity, AuthRequest authRequest, AuthListener authListener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity, authRequest, authListener}, this, changeQuickRedirect, false, 51148);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        try {
            // A null authApi goes through too, and startAuth turns it into false. Exceptions that
            // escape are logged and also give false.
            return TtAuthHelper.startAuth(activity, this.authApi, authRequest, authListener);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
