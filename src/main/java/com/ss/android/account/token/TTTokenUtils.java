package com.ss.android.account.token;

import com.bytedance.retrofit2.b.b_2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Turns a response's header list into the name-to-value map that the token manager reads. */
public final class TTTokenUtils {
    private TTTokenUtils() {
    }

    public static Map<String, String> convertHeaders(List<b_2> headers) {
        Map<String, String> map = new HashMap<>();
        if (headers != null) {
            for (b_2 header : headers) {
                if (header != null && header.a() != null) {
                    map.put(header.a(), header.b());
                }
            }
        }
        return map;
    }
}
