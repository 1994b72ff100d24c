/*
 * Inspects WebView calls routed through this invocation handler and sends the affected URLs to a
 * shared SafeBrowsingChecker. Each call arrives as a map in args[2] whose "name" entry selects the
 * branch and whose "args" entry holds the WebView call's arguments. loadUrl, reload and
 * shouldOverrideUrlLoading submit a URL through utils.checkUrl, but only when
 * SafeBrowsingHelper.shouldCheck allows it. onPageStarted looks up a stored result and, on a hit,
 * hands it to the WebView's listener. The listener's answer can then allow that URL through
 * onProceed.
 */
package com.bytedance.lynx.webview.cloudservice.sys;

import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.lynx.webview.glue.IWebViewExtension;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Map;

public class SafeBrowsingHandler implements InvocationHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared with SafeBrowsingHelper, which returns this same checker from getUtils.
     */
    public SafeBrowsingChecker utils = null;

    public SafeBrowsingHandler(SafeBrowsingChecker utils) {
        this.utils = utils;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // If the patch proxy reports the call as supported, its result replaces the whole dispatch
        // below.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{proxy, method, args}, this, changeQuickRedirect, false, 44246);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        // Precondition: the caller passes a map at index 2 with a String "name" and an Object[]
        // "args", where args[0] is the WebView. Any other name falls through and returns null.
        Map<String, Object> paramMap = (Map<String, Object>) args[2];
        Object[] params = (Object[]) paramMap.get("args");
        String methodName = (String) paramMap.get("name");
        if ("loadUrl".equals(methodName)) {
            WebView webView = (WebView) params[0];
            String url = (String) params[1];
            //如果技术服务支持并且web配置了安全检测，检测url
            if (SafeBrowsingHelper.shouldCheck(webView, url)) {
                utils.checkUrl(url);
            }
        } else if ("reload".equals(methodName)) {
            WebView webView = (WebView) params[0];
            // reload has no URL argument, so the WebView's current URL is checked instead.
            if (SafeBrowsingHelper.shouldCheck(webView, webView.getUrl())) {
                utils.checkUrl(webView.getUrl());
            }
        } else if ("shouldOverrideUrlLoading".equals(methodName)) {
            WebView webView = (WebView) params[0];   //webview
            String url = null;
            // From Lollipop on, the second argument is a WebResourceRequest or a String; before that
            // it is a String. Any other type leaves url null, and shouldCheck rejects a null url.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//重定向url前检测
                if (params[1] instanceof WebResourceRequest) {
                    url = ((WebResourceRequest) params[1]).getUrl().toString();
                } else if (params[1] instanceof String) {
                    url = (String) params[1];
                }
            } else {
                if (params[1] instanceof String) {
                    url = (String) params[1];
                }
            }

            if (SafeBrowsingHelper.shouldCheck(webView, url)) {
                utils.checkUrl(url);
            }
        } else if ("shouldInterceptRequest".equals(methodName)) {
            //暂未实现
        }
        //使用webviewclient.onPageStarted回调检查单个url
        else if ("onPageStarted".equals(methodName)) {
            WebView webView = (WebView) params[0];
            String url = (String) params[1];

            IWebViewExtension.TTSafeBrowsingListener listener = SafeBrowsingHelper.getListener(webView);
            // Without a listener there is no one to tell about a hit, so the result is not queried
            // at all.
            if (listener == null) {
                return null;
            }

            SafeBrowsingResult safeBrowsingResult = utils.createResult();
            // queryResult fills the freshly created result for this URL; the listener is only
            // called when it returns true.
            if (utils.queryResult(url, safeBrowsingResult)) {
                // The listener answers later through the callback with an action string, which
                // onProceed interprets for this same URL.
                listener.onSDKSafeBrowsingHit(webView, url, safeBrowsingResult, action -> {
                    onProceed(url, action);
                });
            }
        }
        return null;
    }

    private void onProceed(String url, String action) {
        if (PatchProxy.proxy(new Object[]{url, action}, this, changeQuickRedirect, false, 44245).isSupported) {
            return;
        }
        // Only "safebrowsing_proceed" allows the URL; any other action leaves the checker
        // unchanged.
        if (action.equals("safebrowsing_proceed")) {
            utils.allowUrl(url);
        }
    }
}
