// Stand-in for the account SDK's configuration holder: keeps the dependency that the app hands in.
package com.ss.android.account;

import com.ss.android.a_2;

public final class f_2 {
    private static volatile a_2 dependency;

    private f_2() {
    }

    /** Keeps the app's dependency (pass host, context). */
    public static void a(a_2 config) {
        dependency = config;
    }

    public static a_2 a() {
        return dependency;
    }
}
