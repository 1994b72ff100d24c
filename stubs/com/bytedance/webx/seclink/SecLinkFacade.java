// Stand-in for the WebX safe-link SDK (a server checks links before a page opens them; no such server here):
// it keeps its config and allow list, and a strategy lets every url through unchanged.
package com.bytedance.webx.seclink;

import android.content.Context;
import android.webkit.WebView;
import com.bytedance.webx.seclink.base.ISecLinkStrategy;
import com.bytedance.webx.seclink.base.SecLinkCheckCallback;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SecLinkFacade {
    private static volatile boolean enabled;
    private static final List<String> allowList = new CopyOnWriteArrayList<>();

    private SecLinkFacade() {
    }

    public static boolean isSafeLinkEnable() {
        return enabled;
    }

    public static void init(Context context, String aid, String lang, String host) {
        enabled = true;
    }

    public static void addAllowList(List<String> hosts) {
        if (hosts != null) {
            allowList.addAll(hosts);
        }
    }

    public static ISecLinkStrategy generateAsyncStrategy(WebView webView, String url) {
        return new ISecLinkStrategy() {
            @Override
            public String handleLoadUrl(String loadUrl) {
                return loadUrl;
            }

            @Override
            public boolean handleOverrideUrlLoading(String loadUrl) {
                return false;
            }

            @Override
            public boolean canGoBack() {
                return true;
            }

            @Override
            public boolean handleGoBack() {
                return false;
            }

            @Override
            public void setCheckCallback(SecLinkCheckCallback callback) {
            }
        };
    }
}
