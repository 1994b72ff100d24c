/*
 * Supplies the account module with settings taken from a context, a useBoe flag and a scene
 * string, all fixed at construction. Its overrides return the scene, the application context, a
 * new TuringVerifier and a new AccountConfig built from the same values, plus fixed boolean
 * answers. Each method that calls the patch proxy returns the proxy's result when it reports the
 * call as supported.
 */
package com.quatetix.aurora_account.verify;

import android.content.Context;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class AccountDependency extends com.ss.android.a_2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;
    private final boolean useBoe;
    private final String scene ;
    public AccountDependency(Context context, boolean useBoe, String scene) {
        this.context = context;
        this.useBoe = useBoe;
        this.scene = scene;
    }

    @Override
    public String a() {
        return scene;
    }

    @Override
    public Context b() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2974);
        if (proxy.isSupported) {
            return (Context) proxy.result;
        }

        // Hands back the application context rather than the one passed in, and returns null when
        // no context was given.
        if (context != null) {
            return context.getApplicationContext();
        }
        return null;

    }

    @Override
    public com.ss.android.account.a.b_2 e() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2972);
        if (proxy.isSupported) {
            return (com.ss.android.account.a.b_2) proxy.result;
        }

        // A new TuringVerifier is built on every call, so the manager set up by one instance's
        // a(Context) is not available to another instance.
        return new TuringVerifier(useBoe,scene);
    }

    @Override
    public com.ss.android.account.c.a_2 f() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2973);
        if (proxy.isSupported) {
            return (com.ss.android.account.c.a_2) proxy.result;
        }


        return new AccountConfig(useBoe);
    }


    @Override
    public boolean g() {
        return useBoe;
    }


    @Override
    public boolean c() {
        return false;
    }

    @Override
    public boolean d() {
        return true;
    }


}
