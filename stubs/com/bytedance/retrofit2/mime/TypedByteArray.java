// Stand-in for the TTNet Retrofit SDK's TypedByteArray (the SDK is not in this build).
package com.bytedance.retrofit2.mime;

public class TypedByteArray implements h {
    private final String mimeType;
    private final byte[] bytes;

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
}
