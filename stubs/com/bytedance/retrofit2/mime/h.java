// Stand-in for the TTNet Retrofit SDK's TypedOutput, under the caller's obfuscated name.
package com.bytedance.retrofit2.mime;

/** A request body. */
public interface h {
    String mimeType();

    byte[] getBytes();
}
