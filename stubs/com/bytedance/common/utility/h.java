// Stand-in for the utility SDK's network client holder, under the caller's obfuscated name.
package com.bytedance.common.utility;

public final class h {
    private static volatile Object client;

    private h() {
    }

    /** Sets the default network client. */
    public static void a(Object networkClient) {
        client = networkClient;
    }

    public static Object a() {
        return client;
    }
}
