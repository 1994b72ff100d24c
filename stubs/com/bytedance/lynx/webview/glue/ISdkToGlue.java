// Stand-in for the TTWebView kernel's glue interface through which the SDK reports back to the kernel.
package com.bytedance.lynx.webview.glue;

public interface ISdkToGlue {
    void onUrlCheckDone(boolean success, int code, String label, long requestId, long duration, String reason);
}
