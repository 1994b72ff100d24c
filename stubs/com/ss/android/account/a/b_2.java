// Stand-in for the account SDK's human-verification contract, under the caller's obfuscated name.
package com.ss.android.account.a;

import android.content.Context;

/** a(context) prepares the check; a(code, token, callback) shows it and answers the callback. */
public interface b_2 {
    boolean a(Context context);

    void a(int challengeCode, String verifyToken, a_2 callback);

    /** The answer of one check: a() failed, b() passed. */
    interface a_2 {
        void a();

        void b();
    }
}
