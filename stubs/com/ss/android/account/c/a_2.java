// Stand-in for the account SDK's security-service contract, under the caller's obfuscated name.
package com.ss.android.account.c;

import android.content.Context;

/** a(context) starts the service and tells whether it is ready. */
public interface a_2 {
    boolean a(Context context);
}
