// Stand-in for the native QR/barcode decoder library (a device-side native library): reports itself unavailable and decodes nothing.
package com.ss.android.qrscan.barcodescanner;

public final class QRCodeNative {
    private QRCodeNative() {
    }

    public static boolean isAvailable() {
        return false;
    }

    public static long createDecodeHandle(boolean tryHarder) {
        return 0;
    }

    public static byte[] decode(long handle, byte[] data, int format, int width, int height, int rowBytes, int x, int y,
                                int decodeWidth, int decodeHeight, int rotation) {
        return null;
    }

    public static void releaseHandle(long handle) {
    }
}
