package com.quatetix.aurora_account.verify;

import android.content.Context;

/** The security service that AccountDependency hands the account SDK: nothing to set up, so it is ready. */
public class AccountConfig implements com.ss.android.account.c.a_2 {
    private final boolean useBoe;

    public AccountConfig(boolean useBoe) {
        this.useBoe = useBoe;
    }

    @Override
    public boolean a(Context context) {
        return true;
    }
}
