package com.bytedance.ug.sdk.tools.qrscan.impl.scanner;

/**
 * Receives the result of one decode, from the camera or from an image.
 */
public interface ContextHolder {
    void onResult(Result result);
}
