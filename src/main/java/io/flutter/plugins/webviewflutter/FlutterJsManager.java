/*
 * Registers one ContextHolder with the JS bridge registry, which claims bridge calls from
 * InputAwareWebView instances and forwards them to the page as a JSON message passed to
 * callMethodParams.postMessage. getInstance returns the single eager instance, and init registers
 * the handler only on its first run. Each method first asks PatchProxy whether a patch handles the
 * call and, if so, returns that result instead. call builds the message from the bridge name,
 * parameters and callback id, adds the page URL, quotes the message and evaluates it in the
 * WebView taken from the CaptureHandler.
 */
package io.flutter.plugins.webviewflutter;

import android.os.Build;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.bridge.js.JsBridgeRegistry;
import com.bytedance.sdk.bridge.js.spec.CaptureHandler;
import com.bytedance.sdk.bridge.js.spec.ContextHolder;
import com.bytedance.sdk.bridge.model.BridgeResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 向JS桥注册处理器，把Flutter WebView中的桥调用以消息形式转发给页面
 */
public class FlutterJsManager {


    private static final String TAG = "FlutterJsManager";
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final FlutterJsManager OUR_INSTANCE = new FlutterJsManager();
    /**
     * Set to true before registration, so a second init() returns without registering another
     * handler.
     */
    private boolean hasInit = false;

    public static FlutterJsManager getInstance() {
        return OUR_INSTANCE;
    }

    public void init() {
        // When PatchProxy reports the call as supported, the rest of init() is skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 67646).isSupported) {
            return;
        }
        if (hasInit) {
            return;
        }
        hasInit = true;
        JsBridgeRegistry.INSTANCE.setFlutterHandler(new ContextHolder() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean isFlutterWebView(WebView webView) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{webView}, this, changeQuickRedirect,
                        false, 67642);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
                Log.d(TAG, "isFlutterWebView");
                // Only InputAwareWebView instances count as Flutter WebViews, so every other
                // WebView gets false.
                if (webView instanceof InputAwareWebView) {
                    return true;
                }
                return false;
            }

            @Override
            public boolean isInterceptor() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                        67643);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
                Log.d(TAG, "isInterceptor");
                // Returning true here makes this handler claim matching calls rather than pass
                // them on.
                return true;
            }

            @Override
            public BridgeResult callSync(String bridgeName, JSONObject jsb, CaptureHandler referrer) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bridgeName, jsb, referrer}, this,
                        changeQuickRedirect, false, 67644);
                if (proxyResult.isSupported) {
                    return (BridgeResult) proxyResult.result;
                }
                // Synchronous calls are not forwarded to the page; they get the bridge's default
                // result.
                return BridgeResult.Companion.createDefaultResult();
            }

            @Override
            public void call(String bridgeName, JSONObject jsb, CaptureHandler referrer) {
                if (PatchProxy.proxy(new Object[]{bridgeName, jsb, referrer}, this, changeQuickRedirect, false,
                        67645).isSupported) {
                    return;
                }
                JSONObject result = new JSONObject();
                // If jsb is null but referrer is not, result stays empty and the page still
                // receives "{}".
                if (jsb != null && referrer != null) {
                    try {
                        result.put("bridgeName", bridgeName);
                        // jsb itself is mutated, so the caller's parameter object also gains
                        // bridgeName.
                        jsb.put("bridgeName", bridgeName);
                        result.put("__params", jsb);
                        result.put("__callback_id", referrer.getCallbackId());
                        result.put("__msg_type", "callback");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (referrer == null) {
                    return;
                }
                WebView webView = referrer.getWebView();
                if (webView == null) {
                    return;
                }
                try {
                    // This is the same object as jsb, so currentURL is added to the caller's
                    // parameters too.
                    JSONObject params = result.optJSONObject("__params");
                    if (params != null) {
                        params.put("currentURL", webView.getUrl());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // 以转义后的JS字符串字面量传入，避免消息内容破坏脚本
                String message = JSONObject.quote(result.toString());
                // evaluateJavascript exists only from KitKat on, so older versions fall back to
                // running a javascript: URL.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    String javascript = "callMethodParams.postMessage(" + message + ")";
                    // The script's return value is not used, so the callback is left empty.
                    webView.evaluateJavascript(javascript, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {

                        }
                    });
                } else {
                    webView.loadUrl("javascript:callMethodParams.postMessage(" + message + ")");
                }
            }
        });
    }


}
