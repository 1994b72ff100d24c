/*
 * Minimal `IAccountSec` implementation: the constructor stores the in-house flag, and `init`
 * reports success without using the context.
 */
package com.quatetix.business_base.account.depends;

import android.content.Context;

import com.quatetix.business_base.applog.AuroraAppContext;
import com.ss.android.account.sec.IAccountSec;
import com.ss.android.common.AppContext;

public class AccountSecImpl implements IAccountSec {
    final AppContext appContext = AuroraAppContext.instance();
    final boolean isInHouse;

    public AccountSecImpl(boolean isInhouse) {
        this.isInHouse = isInhouse;
    }

    @Override
    public boolean init(Context context) {
        return true;
    }

}
