// Stand-in for the RPC SDK's serialized body part.
package com.bytedance.rpc.serialize;

public final class SerializedPart {
    private final String name;
    private final String mimeType;
    private final byte[] bytes;
    private final String fileName;

    public SerializedPart(String name, String mimeType, byte[] bytes, String fileName) {
        this.name = name;
        this.mimeType = mimeType;
        this.bytes = bytes;
        this.fileName = fileName;
    }

    public String getName() {
        return name;
    }

    public String getMimeType() {
        return mimeType;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public String getFileName() {
        return fileName;
    }
}
