// Stand-in for the WebX safe-link SDK's per-page strategy: the url to load instead, and whether a navigation is taken over.
package com.bytedance.webx.seclink.base;

public interface ISecLinkStrategy {
    String handleLoadUrl(String url);

    boolean handleOverrideUrlLoading(String url);
}
