// Stand-in for the TTWebView kernel's web view extension interface (the kernel is not in this build): the
// listener a host sets on a WebView to hear safe-browsing verdicts on its pages.
package com.bytedance.lynx.webview.glue;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.bytedance.lynx.webview.cloudservice.sys.SafeBrowsingResult;

public interface IWebViewExtension {
    interface TTSafeBrowsingListener {
        /** A page's url the verdict blocks; the host answers with an action ("safebrowsing_proceed" lets it through). */
        void onSDKSafeBrowsingHit(WebView webView, String url, SafeBrowsingResult result, ValueCallback<String> action);

        /** True for a url the host does not want checked. */
        boolean shouldSkipCheck(WebView webView, String url);
    }
}
