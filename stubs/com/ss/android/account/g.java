// Stand-in for the account SDK's switch-bind listener.
package com.ss.android.account;

import com.bytedance.sdk.account.a.a.f_2;

public abstract class g {
    /** Failure with the server's conflict tips. */
    public abstract void a(f_2 response, String errorTip, String confirmTip, String authToken);

    /** Failure. */
    public abstract void a(f_2 response);

    /** Success. */
    public abstract void b(f_2 response);
}
