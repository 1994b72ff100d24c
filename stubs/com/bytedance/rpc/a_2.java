// Stand-in for the RPC SDK's default call options (obfuscated name): headers every call sends, and the common-parameters flag.
package com.bytedance.rpc;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class a_2 {
    final Map<String, String> headers = new ConcurrentHashMap<>();
    volatile boolean needCommonParams;

    public void a(boolean needCommonParams) {
        this.needCommonParams = needCommonParams;
    }

    public void a(String name, String value) {
        headers.put(name, value);
    }
}
