// Stand-in for the token SDK's manager, under the caller's obfuscated name: keeps the session token that the
// token hosts hand out and adds it to the requests for those hosts.
package com.ss.android.token;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class e_2 {
    static final String HEADER = "X-Tt-Token";
    private static volatile c_2 config;
    private static SharedPreferences store;

    private e_2() {
    }

    /** Starts the token handling with the app's configuration. */
    public static synchronized void a(Context context, c_2 config) {
        e_2.config = config;
        store = context.getApplicationContext().getSharedPreferences("tt_token_config", Context.MODE_PRIVATE);
    }

    /** The kept session token; null when none. */
    public static String a() {
        return store == null ? null : store.getString(HEADER, null);
    }

    /** Adds hosts whose requests carry the token (from the network stack's settings). */
    public static synchronized void a(java.util.List<String> hosts) {
        if (config == null) {
            config = new c_2();
        }
        config.a(hosts);
    }

    /** The token headers for a request to url: the kept token when url's host is a token host. */
    public static Map<String, String> a(String url) {
        String token = store == null ? null : store.getString(HEADER, null);
        if (token == null || token.isEmpty() || !isTokenHost(url)) {
            return Collections.emptyMap();
        }
        Map<String, String> headers = new HashMap<>();
        headers.put(HEADER, token);
        return headers;
    }

    /** Keeps the token that a token host's answer carries; an empty one (as at logout) drops it. */
    public static void a(String url, Map<String, String> responseHeaders) {
        if (store == null || responseHeaders == null || !isTokenHost(url)) {
            return;
        }
        for (Map.Entry<String, String> header : responseHeaders.entrySet()) {
            if (HEADER.equalsIgnoreCase(header.getKey()) && header.getValue() != null) {
                if (header.getValue().isEmpty()) {
                    store.edit().remove(HEADER).apply();
                } else {
                    store.edit().putString(HEADER, header.getValue()).apply();
                }
            }
        }
    }

    private static boolean isTokenHost(String url) {
        c_2 current = config;
        String host = url == null ? null : Uri.parse(url).getHost();
        if (current == null || host == null) {
            return false;
        }
        for (String domain : current.hosts) {
            if (host.equals(domain) || host.endsWith("." + domain)) {
                return true;
            }
        }
        return current.filter != null && current.filter.a(host);
    }
}
