// Stand-in for the account SDK's named security-service contract (the obfuscated face is com.ss.android.account.c.a_2).
package com.ss.android.account.sec;

import android.content.Context;

public interface IAccountSec {
    boolean init(Context context);
}
