// Stand-in for the TTNet Retrofit SDK's TypedInput, under the caller's obfuscated name.
package com.bytedance.retrofit2.mime;

/** A response body. */
public interface g {
    String mimeType();
}
