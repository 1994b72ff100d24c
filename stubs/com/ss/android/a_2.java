// Stand-in for the account SDK's dependency that the app hands in: pass host and context.
package com.ss.android;

import android.content.Context;

public abstract class a_2 {
    /** the pass (account server) host */
    public abstract String a();

    /** the application context */
    public abstract Context b();

    /** whether the secure captcha is on */
    public boolean c() {
        return false;
    }

    /** whether the login info is kept */
    public boolean d() {
        return true;
    }

    /** the human-verification service the SDK asks when the server wants a check */
    public com.ss.android.account.a.b_2 e() {
        return null;
    }

    /** the security service the SDK starts */
    public com.ss.android.account.c.a_2 f() {
        return null;
    }

    /** whether the test (BOE) environment is used */
    public boolean g() {
        return false;
    }
}
