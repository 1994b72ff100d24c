// Stand-in for the push SDK's API constants: the push server host.
package com.ss.android.pushmanager;

public final class a_2 {
    private static volatile String host;

    private a_2() {
    }

    public static void b(String pushHost) {
        host = pushHost;
    }
}
