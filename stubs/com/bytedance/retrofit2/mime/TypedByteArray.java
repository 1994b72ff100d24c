// Stand-in for the TTNet Retrofit SDK's TypedByteArray (the SDK is not in this build).
package com.bytedance.retrofit2.mime;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class TypedByteArray implements h {
    private final String mimeType;
    private byte[] bytes;

    public TypedByteArray(String mimeType, byte[] bytes) {
        this.mimeType = mimeType;
        this.bytes = bytes;
    }

    @Override
    public String mimeType() {
        return mimeType;
    }

    @Override
    public byte[] getBytes() {
        return bytes;
    }

    public InputStream in() {
        return new ByteArrayInputStream(bytes);
    }
}
