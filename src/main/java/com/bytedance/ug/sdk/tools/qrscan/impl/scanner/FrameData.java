package com.bytedance.ug.sdk.tools.qrscan.impl.scanner;

/**
 * One image for the decoder: pixel bytes, size and format (0 camera NV21, 1 RGBA from a bitmap).
 */
public class FrameData {
    private final byte[] data;
    private final int width;
    private final int height;
    private final int format;

    public FrameData(byte[] data, int width, int height, int format) {
        this.data = data;
        this.width = width;
        this.height = height;
        this.format = format;
    }

    public byte[] getData() {
        return data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFormat() {
        return format;
    }
}
