// Stand-in for the utility SDK's network client holder, under the caller's obfuscated name.
package com.bytedance.common.utility;

import java.util.Map;

public final class h {
    private static volatile Client client;

    private h() {
    }

    /** Sets the default network client. */
    public static void a(Client networkClient) {
        client = networkClient;
    }

    public static Object a() {
        return client;
    }

    /** The default network client. */
    public static Client b() {
        return client;
    }

    /** Options of one request. */
    public static class a_2 {
    }

    /** A network client: posts a body and answers the response text. */
    public abstract static class Client {
        public abstract String a(String url, byte[] body, Map<String, String> headers, a_2 options) throws Exception;
    }
}
