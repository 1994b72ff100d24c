// Stand-in for the WebX SDK's extendable type (a WebView or client whose events go through extensions' listeners).
package com.bytedance.webx;

public interface Extendable {
    ListenerChain getListenerChain();
}
