package com.bytedance.ug.sdk.tools.qrscan.constants;

/**
 * The decoder's result codes as the barcode view reads them (same values as message.Id).
 */
public final class Id {
    public static final int DECODE_SUCCEEDED = com.bytedance.ug.sdk.tools.qrscan.message.Id.DECODE_SUCCEEDED;

    private Id() {
    }
}
