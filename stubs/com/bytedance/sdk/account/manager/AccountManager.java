// Stand-in for the account SDK's account manager: reads the session that e_2 keeps.
package com.bytedance.sdk.account.manager;

import android.content.Context;
import com.bytedance.sdk.account.e.e_2;

public final class AccountManager {
    private final e_2.Account account;

    private AccountManager(e_2.Account account) {
        this.account = account;
    }

    public static AccountManager get(Context context) {
        return new AccountManager(e_2.a(context));
    }

    public String getSessionKey() {
        return account.a();
    }

    public String getUserId() {
        return account.c();
    }
}
