package com.bytedance.sdk.account.impl;

import android.content.Context;
import com.bytedance.sdk.account.api.BDAccountEventListener;
import com.bytedance.sdk.account.api.IBDAccountAPI;
import com.bytedance.sdk.account.api.IBDAccountPlatformAPI;
import com.bytedance.sdk.account.e.e_2;
import com.bytedance.sdk.account.information.IBDInformationAPI;

/**
 * The account SDK's entry under its own name (e_2 to the obfuscated callers): the session of the
 * logged-in user and the account, information and platform APIs.
 */
public class BDAccountDelegate {
    private final e_2.Account account;

    private BDAccountDelegate(e_2.Account account) {
        this.account = account;
    }

    public static BDAccountDelegate instance(Context context) {
        return new BDAccountDelegate(e_2.a(context));
    }

    public boolean isLogin() {
        return account.b();
    }

    public String getSessionKey() {
        return account.a();
    }

    public String getUserId() {
        return account.c();
    }

    public String getSecUserId() {
        return account.d();
    }

    public void addListener(BDAccountEventListener listener) {
        account.a(listener);
    }

    public static IBDAccountAPI createBDAccountApi(Context context) {
        return (IBDAccountAPI) e_2.b(context);
    }

    public static IBDInformationAPI createInformationAPI(Context context) {
        return (IBDInformationAPI) e_2.d(context);
    }

    public static IBDAccountPlatformAPI createPlatformAPI(Context context) {
        return (IBDAccountPlatformAPI) e_2.c(context);
    }
}
