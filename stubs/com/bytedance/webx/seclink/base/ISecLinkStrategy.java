// Stand-in for the WebX safe-link SDK's per-page strategy: the url to load instead, whether a navigation is
// taken over, the page's back navigation, and the callback told of a link's check result.
package com.bytedance.webx.seclink.base;

public interface ISecLinkStrategy {
    String handleLoadUrl(String url);

    boolean handleOverrideUrlLoading(String url);

    boolean canGoBack();

    boolean handleGoBack();

    void setCheckCallback(SecLinkCheckCallback callback);
}
