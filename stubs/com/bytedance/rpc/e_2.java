// Stand-in for the RPC SDK's request (obfuscated name): headers, query parameters and one serialized body.
package com.bytedance.rpc;

import java.util.LinkedHashMap;
import java.util.Map;

public class e_2 {
    final Map<String, String> headers = new LinkedHashMap<>();
    final Map<String, String> queries = new LinkedHashMap<>();
    byte[] body;
    String contentType;

    public e_2 a(Map<String, String> headers) {
        if (headers != null) {
            this.headers.putAll(headers);
        }
        return this;
    }

    public e_2 a(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public e_2 b(String name, String value) {
        queries.put(name, value);
        return this;
    }

    public e_2 a(byte[] body, String contentType) {
        this.body = body;
        this.contentType = contentType;
        return this;
    }
}
