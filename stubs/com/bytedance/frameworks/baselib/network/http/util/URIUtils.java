// Stand-in for the network library's URIUtils: a URI from its raw parts, as the host rewrites build it.
package com.bytedance.frameworks.baselib.network.http.util;

import java.net.URI;
import java.net.URISyntaxException;

public final class URIUtils {
    private URIUtils() {
    }

    public static URI createURI(String scheme, String host, int port, String path, String query, String fragment)
            throws URISyntaxException {
        StringBuilder buffer = new StringBuilder();
        if (host != null) {
            if (scheme != null) {
                buffer.append(scheme).append("://");
            }
            buffer.append(host);
            if (port > 0) {
                buffer.append(':').append(port);
            }
        }
        if (path == null || !path.startsWith("/")) {
            buffer.append('/');
        }
        if (path != null) {
            buffer.append(path);
        }
        if (query != null) {
            buffer.append('?').append(query);
        }
        if (fragment != null) {
            buffer.append('#').append(fragment);
        }
        return new URI(buffer.toString());
    }
}
