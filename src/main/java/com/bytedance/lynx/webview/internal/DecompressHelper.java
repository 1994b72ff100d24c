package com.bytedance.lynx.webview.internal;

/**
 * Told when another process has unpacked the kernel.
 */
public class DecompressHelper {
    public static void onDecompressSuccess() {
        TTWebContext.getKernelLoader().setStatusText("decompressed");
    }
}
