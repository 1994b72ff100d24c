package com.bytedance.ug.sdk.tools.qrscan.message;

/**
 * Message codes between the decoder thread and the barcode view.
 */
public final class Id {
    public static final int DECODE_SUCCEEDED = 1;
    public static final int DECODE_VALUE = 2;
    public static final int NATIVE_UNAVAILABLE = 3;
    public static final int INIT_FAILED = 4;
    public static final int INIT_DECODER = 10;
    public static final int DECODE = 11;
    public static final int QUIT = 12;

    private Id() {
    }
}
