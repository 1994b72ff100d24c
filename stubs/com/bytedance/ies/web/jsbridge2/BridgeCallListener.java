// Stand-in for the legacy JS bridge SDK's call listener: told when a page's bridge call is received,
// answered (with its code), and when it ends with its timeline.
package com.bytedance.ies.web.jsbridge2;

public interface BridgeCallListener {
    void a(String url, String method);

    void a(String url, String method, int code);

    void a(String url, String method, am info);

    void a(String url, String method, int code, String extra, am info);
}
