// Stand-in for the legacy JS bridge SDK's marker of a WebView that a page's bridge can be bound to.
package com.bytedance.ies.web.jsbridge2;

public interface IWebView {
}
