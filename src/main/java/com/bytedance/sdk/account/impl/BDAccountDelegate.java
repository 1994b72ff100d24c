/*
 * Wraps the account object that e_2.a returns for a context and answers each IBDAccount call by
 * forwarding it to that object. The static create methods hand back the other APIs by casting what
 * e_2 returns.
 */
package com.bytedance.sdk.account.impl;

import android.content.Context;
import com.bytedance.sdk.account.api.BDAccountEventListener;
import com.bytedance.sdk.account.api.IBDAccount;
import com.bytedance.sdk.account.api.IBDAccountAPI;
import com.bytedance.sdk.account.api.IBDAccountPlatformAPI;
import com.bytedance.sdk.account.e.e_2;
import com.bytedance.sdk.account.information.IBDInformationAPI;
import com.bytedance.sdk.account.utils.TypeUtils;

/**
 * The account SDK's entry under its own name (e_2 to the obfuscated callers): the session of the
 * logged-in user and the account, information and platform APIs.
 */
public class BDAccountDelegate implements IBDAccount {
    private final e_2.Account account;

    /**
     * Private; instances come only from instance.
     */
    private BDAccountDelegate(e_2.Account account) {
        this.account = account;
    }

    /**
     * A new wrapper is built on each call.
     */
    public static IBDAccount instance(Context context) {
        return new BDAccountDelegate(e_2.a(context));
    }

    @Override
    public boolean isLogin() {
        return account.b();
    }

    @Override
    public String getSessionKey() {
        return account.a();
    }

    @Override
    public long getUserId() {
        // 0L is the fallback value given to TypeUtils.parseLong for the id string.
        return TypeUtils.parseLong(account.c(), 0L);
    }

    @Override
    public String getSecUserId() {
        return account.d();
    }

    @Override
    public void addListener(BDAccountEventListener listener) {
        account.a(listener);
    }

    public static IBDAccountAPI createBDAccountApi(Context context) {
        // The cast throws ClassCastException if the result does not implement IBDAccountAPI; the
        // two methods below behave the same way.
        return (IBDAccountAPI) e_2.b(context);
    }

    public static IBDInformationAPI createInformationAPI(Context context) {
        return (IBDInformationAPI) e_2.d(context);
    }

    public static IBDAccountPlatformAPI createPlatformAPI(Context context) {
        return (IBDAccountPlatformAPI) e_2.c(context);
    }
}
