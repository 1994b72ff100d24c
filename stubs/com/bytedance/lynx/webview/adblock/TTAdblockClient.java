// Stand-in for the TTWebView kernel's adblock engine (the kernel and its native library are not in this build):
// it holds no rules, so its system allowlist (empty) counts as parsed.
package com.bytedance.lynx.webview.adblock;

public class TTAdblockClient {
    public enum LoadLibraryStatus {
        NOT_LOADED, LOAD_SUCCESS, LOAD_FAIL
    }

    private static final TTAdblockClient INSTANCE = new TTAdblockClient();

    public volatile LoadLibraryStatus loadLibraryStatus = LoadLibraryStatus.LOAD_SUCCESS;

    public static TTAdblockClient getInstance() {
        return INSTANCE;
    }
}
