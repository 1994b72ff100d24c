// Stand-in for the Douyin open SDK's response headers.
package com.bytedance.sdk.open.aweme.core.net;

import java.util.Collections;
import java.util.Map;

public final class OpenNetHeaders {
    public static final OpenNetHeaders empty = new OpenNetHeaders(Collections.emptyMap());
    public final Map<String, String> values;

    public OpenNetHeaders(Map<String, String> values) {
        this.values = values;
    }
}
