// Stand-in for the TTNet SDK's UrlUtils, under the caller's obfuscated name.
package com.bytedance.frameworks.baselib.network.http.util;

import android.net.Uri;
import android.util.Pair;

import java.util.Map;

public final class l {
    private l() {
    }

    /** Splits url into (scheme://host[:port], path) and puts its query parameters into queries. */
    public static Pair<String, String> a(String url, Map<String, String> queries) {
        Uri uri = Uri.parse(url);
        for (String name : uri.getQueryParameterNames()) {
            queries.put(name, uri.getQueryParameter(name));
        }
        String path = uri.getEncodedPath();
        return new Pair<>(uri.getScheme() + "://" + uri.getEncodedAuthority(), path == null ? "" : path);
    }
}
