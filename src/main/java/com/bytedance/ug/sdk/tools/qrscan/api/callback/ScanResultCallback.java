package com.bytedance.ug.sdk.tools.qrscan.api.callback;

/**
 * Result of one camera scan: whether a code was read, whether it leads to a page, that page's URL
 * and the code's text.
 */
public interface ScanResultCallback {
    void result(boolean success, boolean needJump, String jumpUrl, String data);
}
