// Stand-in for the legacy JS bridge SDK's second-generation bridge of one page: the methods a container
// registers under their names, the listeners told of the page's calls, and events sent to the page (as a
// DOM event of the event's name whose detail is the data; the page side of the SDK is absent).
package com.bytedance.ies.web.jsbridge2;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JsBridge2 {
    protected WebView webView;
    protected final Map<String, StatelessBridgeMethod<?, ?>> statelessMethods = new LinkedHashMap<>();
    protected final Map<String, StatefulBridgeMethod.Factory> statefulMethods = new LinkedHashMap<>();
    protected final List<BridgeCallListener> callListeners = new ArrayList<>();

    public WebView getWebView() {
        return webView;
    }

    /** Binds the bridge to the page view it serves, once that view exists. */
    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    public void registerStatelessMethod(String name, StatelessBridgeMethod<?, ?> method) {
        statelessMethods.put(name, method);
    }

    public void registerStatefulMethod(String name, StatefulBridgeMethod.Factory factory) {
        statefulMethods.put(name, factory);
    }

    public StatelessBridgeMethod<?, ?> getStatelessMethod(String name) {
        return statelessMethods.get(name);
    }

    public StatefulBridgeMethod.Factory getStatefulMethod(String name) {
        return statefulMethods.get(name);
    }

    public void addCallListener(BridgeCallListener listener) {
        callListeners.add(listener);
    }

    public void sendJsEvent(String name, Object data) {
        if (webView == null) {
            return;
        }
        String detail = data == null ? "null" : (data instanceof Map ? new org.json.JSONObject((Map<?, ?>) data).toString() : data.toString());
        String script = "window.dispatchEvent(new CustomEvent(" + org.json.JSONObject.quote(name) + ",{detail:" + detail + "}))";
        WebView view = webView;
        new Handler(Looper.getMainLooper()).post(() -> view.evaluateJavascript(script, null));
    }

    public void release() {
        statelessMethods.clear();
        statefulMethods.clear();
        callListeners.clear();
        webView = null;
    }
}
