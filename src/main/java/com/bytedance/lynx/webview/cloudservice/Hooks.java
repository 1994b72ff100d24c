package com.bytedance.lynx.webview.cloudservice;

/**
 * Decides for BlocklistManager whether a url is on the host's list.
 */
public interface Hooks {
    boolean matches(String url);
}
