// Stand-in for the WebX SDK's extendable WebViewClient: each event goes through the listeners that extensions
// registered for it (a_2), then to the client that the WebView was given.
package com.bytedance.webx.e.a.a;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bytedance.webx.Extendable;
import com.bytedance.webx.ListenerChain;
import com.bytedance.webx.ListenerStub;

public class b_2 extends WebViewClient implements Extendable {
    private final ListenerChain chain = new ListenerChain();
    private WebViewClient client = new WebViewClient();

    @Override
    public ListenerChain getListenerChain() {
        return chain;
    }

    public void setClient(WebViewClient client) {
        this.client = client == null ? new WebViewClient() : client;
    }

    private a_2 first(String event) {
        return (a_2) chain.first(event);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        a_2 l = first("onPageStarted");
        if (l != null) l.a(view, url, favicon); else client.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        a_2 l = first("onPageFinished");
        if (l != null) l.a(view, url); else client.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        a_2 l = first("shouldOverrideUrlLoading");
        return l != null ? l.b(view, request) : client.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        a_2 l = first("shouldOverrideUrlLoading");
        return l != null ? l.b(view, url) : client.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        a_2 l = first("shouldInterceptRequest");
        return l != null ? l.a(view, request) : client.shouldInterceptRequest(view, request);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        a_2 l = first("shouldInterceptRequest");
        return l != null ? l.c(view, url) : client.shouldInterceptRequest(view, url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        a_2 l = first("onReceivedError");
        if (l != null) l.a(view, request, error); else client.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        a_2 l = first("onReceivedError");
        if (l != null) l.a(view, errorCode, description, failingUrl); else client.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
        a_2 l = first("onReceivedHttpError");
        if (l != null) l.a(view, request, response); else client.onReceivedHttpError(view, request, response);
    }

    /** A listener of the client's events; each method hands on to the next listener, the last to the client. */
    public abstract static class a_2 extends ListenerStub {
        private a_2 after(String event) {
            return (a_2) next(event);
        }

        private WebViewClient client() {
            return ((b_2) a().g()).client;
        }

        public void a(WebView view, String url, Bitmap favicon) {
            a_2 l = after("onPageStarted");
            if (l != null) l.a(view, url, favicon); else client().onPageStarted(view, url, favicon);
        }

        public void a(WebView view, String url) {
            a_2 l = after("onPageFinished");
            if (l != null) l.a(view, url); else client().onPageFinished(view, url);
        }

        public boolean b(WebView view, WebResourceRequest request) {
            a_2 l = after("shouldOverrideUrlLoading");
            return l != null ? l.b(view, request) : client().shouldOverrideUrlLoading(view, request);
        }

        public boolean b(WebView view, String url) {
            a_2 l = after("shouldOverrideUrlLoading");
            return l != null ? l.b(view, url) : client().shouldOverrideUrlLoading(view, url);
        }

        public WebResourceResponse a(WebView view, WebResourceRequest request) {
            a_2 l = after("shouldInterceptRequest");
            return l != null ? l.a(view, request) : client().shouldInterceptRequest(view, request);
        }

        public WebResourceResponse c(WebView view, String url) {
            a_2 l = after("shouldInterceptRequest");
            return l != null ? l.c(view, url) : client().shouldInterceptRequest(view, url);
        }

        public void a(WebView view, WebResourceRequest request, WebResourceError error) {
            a_2 l = after("onReceivedError");
            if (l != null) l.a(view, request, error); else client().onReceivedError(view, request, error);
        }

        public void a(WebView view, int errorCode, String description, String failingUrl) {
            a_2 l = after("onReceivedError");
            if (l != null) l.a(view, errorCode, description, failingUrl); else client().onReceivedError(view, errorCode, description, failingUrl);
        }

        public void a(WebView view, WebResourceRequest request, WebResourceResponse response) {
            a_2 l = after("onReceivedHttpError");
            if (l != null) l.a(view, request, response); else client().onReceivedHttpError(view, request, response);
        }
    }
}
