// Stand-in for the TTNet SDK's named UrlUtils (the obfuscated face is l).
package com.bytedance.frameworks.baselib.network.http.util;

import android.util.Pair;

import java.util.Map;

public final class UrlUtils {
    private UrlUtils() {
    }

    /** Splits url into (scheme://host[:port], path) and puts its query parameters into queries. */
    public static Pair<String, String> parseUrl(String url, Map<String, String> queries) {
        return l.a(url, queries);
    }
}
