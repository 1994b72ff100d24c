// Stand-in for the Douyin open SDK's form body.
package com.bytedance.sdk.open.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class FormBody {
    public final Map<String, String> params = new LinkedHashMap<>();

    public FormBody addParams(Map<String, String> values) {
        params.putAll(values);
        return this;
    }
}
