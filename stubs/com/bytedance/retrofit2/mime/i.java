// Stand-in for the app network stack's string body (the network stack is not in this build).
package com.bytedance.retrofit2.mime;

import java.nio.charset.StandardCharsets;

public class i extends TypedByteArray {
    public i(String string) {
        super("text/plain; charset=UTF-8", string == null ? new byte[0] : string.getBytes(StandardCharsets.UTF_8));
    }
}
