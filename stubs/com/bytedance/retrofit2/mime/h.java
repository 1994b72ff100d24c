// Stand-in for the TTNet Retrofit SDK's TypedOutput, under the caller's obfuscated name.
package com.bytedance.retrofit2.mime;

/** A request body or multipart part. */
public interface h {
    String mimeType();

    byte[] getBytes();

    /** The part's file name, or null. */
    default String fileName() {
        return null;
    }
}
