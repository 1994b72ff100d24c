// Stand-in for the TTNet Retrofit SDK's TypedString, under the caller's obfuscated name.
package com.bytedance.retrofit2.mime;

import java.nio.charset.StandardCharsets;

/** A text body or part. */
public class i extends TypedByteArray {
    public i(String text) {
        super("text/plain; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }
}
