package com.bytedance.lynx.webview.glue;

/**
 * The SDK's side of the kernel's plugin: asks it for a value by key, or tells it one.
 */
public interface ITTWebViewPluginInvoker {
    Object query(String key);

    boolean inform(String key, Object obj);
}
