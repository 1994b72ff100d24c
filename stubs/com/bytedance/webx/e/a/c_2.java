// Stand-in for the WebX SDK's extendable WebView: extensions attached to it get its loadUrl and destroy events
// (listener a_2) and its WebViewClient's events (getExtendableWebViewClient); the client set on it is called after them.
package com.bytedance.webx.e.a;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bytedance.webx.Extendable;
import com.bytedance.webx.ListenerChain;
import com.bytedance.webx.ListenerStub;
import com.bytedance.webx.e.a.a.b_2;

public class c_2 extends WebView implements Extendable {
    private final ListenerChain chain = new ListenerChain();
    private b_2 extendableWebViewClient;

    public c_2(Context context) {
        super(context);
        extendableWebViewClient = new b_2();
        super.setWebViewClient(extendableWebViewClient);
    }

    @Override
    public ListenerChain getListenerChain() {
        return chain;
    }

    public b_2 getExtendableWebViewClient() {
        return extendableWebViewClient;
    }

    public void addExtension(com.bytedance.webx.a_2<?> extension) {
        com.bytedance.webx.a_2.attach(this, extension);
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        if (extendableWebViewClient == null) {
            super.setWebViewClient(client);
        } else {
            extendableWebViewClient.setClient(client);
        }
    }

    @Override
    public void loadUrl(String url) {
        a_2 l = (a_2) chain.first("loadUrl");
        if (l != null) l.a(url); else super.loadUrl(url);
    }

    @Override
    public void destroy() {
        a_2 l = (a_2) chain.first("destroy");
        if (l != null) l.f(); else super.destroy();
    }

    private void loadUrlDirectly(String url) {
        super.loadUrl(url);
    }

    private void destroyDirectly() {
        super.destroy();
    }

    /** A listener of the view's events; each method hands on to the next listener, the last to the view. */
    public abstract static class a_2 extends ListenerStub {
        private c_2 view() {
            return (c_2) a().g();
        }

        public void a(String url) {
            a_2 l = (a_2) next("loadUrl");
            if (l != null) l.a(url); else view().loadUrlDirectly(url);
        }

        public void f() {
            a_2 l = (a_2) next("destroy");
            if (l != null) l.f(); else view().destroyDirectly();
        }
    }
}
