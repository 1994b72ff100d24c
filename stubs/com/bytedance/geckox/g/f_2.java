// Stand-in for the offline-package (Gecko) SDK's network response (obfuscated name): headers, body, status, message.
package com.bytedance.geckox.g;

import java.util.Map;

public class f_2 {
    public final Map<String, String> headers;
    public final String body;
    public final int code;
    public final String msg;

    public f_2(Map<String, String> headers, String body, int code, String msg) {
        this.headers = headers;
        this.body = body;
        this.code = code;
        this.msg = msg;
    }
}
