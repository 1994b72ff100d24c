// Stand-in for the legacy JS bridge SDK's second-generation bridge of one page: the methods a container
// (asynchronous, plain, and first-generation JsMethods) registers under their names, the listeners told of the page's calls, and events sent to the page (as a
// DOM event of the event's name whose detail is the data; the page side of the SDK is absent).
// A page's call arrives as JSON {"func", "params", "__callback_id"} on invokeMethod (the page's
// `JsBridge2.invokeMethod(json)`, see JsBridge); the method named func runs with the params converted
// to its param type, and its answer goes back as {"__msg_type": "callback", "__callback_id",
// "__params"} to `window.JSBridge._handleMessageFromApp` (on the main thread). An answer holds the result's fields and
// "code" (1 unless the result gives one); a failure {"code": -1, "msg"}, an unknown method
// {"code": -2, "msg"}. Every call passes: no auth rules are loaded.
package com.bytedance.ies.web.jsbridge2;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A page's call is looked up first among the plain methods, then the asynchronous factories, then
 * the first-generation methods, so a name registered in more than one map runs only the first one
 * found. A first-generation method that is not a JsMethod, such as a JavaBridgeMethod, is answered
 * as not found with code -2. Each asynchronous method stays in runningMethods until it answers.
 * release terminates every method still running, so any later answer from it is dropped. It also
 * unbinds the page interface and clears all registrations and listeners, so the bridge has to be
 * set up again before it can serve a page.
 */
public class JsBridge2 {
    protected WebView webView;
    protected String namespace;
    protected DataConverter dataConverter = new DataConverter() {
        private final Gson gson = new Gson();

        @Override
        public <T> String toJson2(T value) {
            return gson.toJson(value);
        }

        @Override
        public <T> T fromJson2(String data, Type type) {
            return gson.fromJson(data, type);
        }
    };
    protected final Map<String, StatelessBridgeMethod<?, ?>> statelessMethods = new LinkedHashMap<>();
    protected final Map<String, StatefulBridgeMethod.Factory> statefulMethods = new LinkedHashMap<>();
    protected final Map<String, com.bytedance.ies.web.bridge.BridgeMethod> legacyMethods = new LinkedHashMap<>();
    protected final List<BridgeCallListener> callListeners = new ArrayList<>();
    private final List<BaseStatefulMethod<?, ?>> runningMethods = Collections.synchronizedList(new ArrayList<>());
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public WebView getWebView() {
        return webView;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public void setDataConverter(DataConverter dataConverter) {
        this.dataConverter = dataConverter;
    }

    /** Binds the bridge to the page view it serves, once that view exists: the page calls it as JsBridge2. */
    public void setWebView(WebView webView) {
        this.webView = webView;
        if (webView != null) {
            webView.addJavascriptInterface(this, "JsBridge2");
        }
    }

    public void registerStatelessMethod(String name, StatelessBridgeMethod<?, ?> method) {
        statelessMethods.put(name, method);
    }

    public void registerStatefulMethod(String name, StatefulBridgeMethod.Factory factory) {
        statefulMethods.put(name, factory);
    }

    public void registerLegacyMethod(String name, com.bytedance.ies.web.bridge.BridgeMethod method) {
        legacyMethods.put(name, method);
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

    /** The page's call; it runs on the main thread. */
    @JavascriptInterface
    public void invokeMethod(String message) {
        mainHandler.post(() -> handleCall(message));
    }

    private void handleCall(String message) {
        JSONObject call;
        try {
            call = new JSONObject(message);
        } catch (JSONException e) {
            return;
        }
        String name = call.optString("func");
        String callbackId = call.optString("__callback_id");
        JSONObject params = call.optJSONObject("params");
        String rawParams = params == null ? "{}" : params.toString();
        String url = getUrl();
        am info = new am();
        info.c = new ArrayList<>();
        info.c.add(timeLineEvent("call", rawParams));
        for (BridgeCallListener listener : callListeners) {
            listener.a(url, name);
        }
        CallContext context = new CallContext();
        if (webView != null) {
            context.setContext(webView.getContext());
            context.setView(webView);
        }
        context.setUrl(url);
        context.setNamespace(namespace);
        context.setEventSender(this::sendJsEvent);
        StatelessBridgeMethod<?, ?> stateless = statelessMethods.get(name);
        StatefulBridgeMethod.Factory factory = statefulMethods.get(name);
        com.bytedance.ies.web.bridge.BridgeMethod legacy = legacyMethods.get(name);
        try {
            if (stateless != null) {
                Object result = stateless.invokeProxy(toParams(rawParams, stateless, BaseStatelessMethod.class), context);
                answer(url, name, callbackId, success(result), info);
            } else if (factory != null) {
                BaseStatefulMethod<?, ?> method = factory.create();
                method.setProxy(new MethodCallback<Object>() {
                    @Override
                    public CallContext getCallContext() {
                        return context;
                    }

                    @Override
                    public ResultListener getResultListener() {
                        return new ResultListener() {
                            @Override
                            public void onResult(Object result) {
                                runningMethods.remove(method);
                                answer(url, name, callbackId, success(result), info);
                            }

                            @Override
                            public void onRawResult(JSONObject result) {
                                onResult(result);
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                runningMethods.remove(method);
                                fail(url, name, callbackId, -1, throwable.getMessage(), TimeLineEvent.b_2.av, info);
                            }
                        };
                    }
                });
                runningMethods.add(method);
                method.invokeProxy(toParams(rawParams, method, BaseStatefulMethod.class), context);
            } else if (legacy instanceof com.bytedance.ies.web.bridge.JsMethod) {
                JSONObject result = new JSONObject();
                ((com.bytedance.ies.web.bridge.JsMethod) legacy).handle(new com.bytedance.ies.web.bridge.JsMessage(name, new JSONObject(rawParams), callbackId), result);
                answer(url, name, callbackId, success(result), info);
            } else {
                fail(url, name, callbackId, -2, "method not found: " + name, TimeLineEvent.b_2.P, info);
            }
        } catch (Exception e) {
            fail(url, name, callbackId, -1, String.valueOf(e.getMessage()), TimeLineEvent.b_2.av, info);
        }
    }

    private String getUrl() {
        return this instanceof JsBridge ? ((JsBridge) this).getUrl() : null;
    }

    private Object toParams(String raw, Object method, Class<?> base) {
        Type type = paramType(method.getClass(), base);
        if (type instanceof Class && JSONObject.class.isAssignableFrom((Class<?>) type) || !(type instanceof Class || type instanceof ParameterizedType) || type == Object.class) {
            try {
                return new JSONObject(raw);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return dataConverter.fromJson2(raw, type);
    }

    /** The actual type of the method base's first type parameter (P) for the method's class. */
    private static Type paramType(Class<?> clazz, Class<?> base) {
        Map<TypeVariable<?>, Type> bound = new java.util.HashMap<>();
        Type current = clazz;
        while (current != null) {
            Class<?> raw = current instanceof Class ? (Class<?>) current : (Class<?>) ((ParameterizedType) current).getRawType();
            if (current instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) current).getActualTypeArguments();
                TypeVariable<?>[] vars = raw.getTypeParameters();
                for (int i = 0; i < vars.length; i++) {
                    Type arg = args[i];
                    bound.put(vars[i], arg instanceof TypeVariable && bound.containsKey(arg) ? bound.get(arg) : arg);
                }
            }
            if (raw == base) {
                Type p = raw.getTypeParameters()[0];
                Type resolved = bound.get(p);
                return resolved == null ? Object.class : resolved;
            }
            current = raw.getGenericSuperclass();
        }
        return Object.class;
    }

    private JSONObject success(Object result) {
        try {
            String raw = result == null ? "{}" : result instanceof JSONObject ? result.toString() : dataConverter.toJson2(result);
            Object value = raw.trim().startsWith("{") ? new JSONObject(raw) : new org.json.JSONTokener(raw).nextValue();
            JSONObject answer = value instanceof JSONObject ? (JSONObject) value : new JSONObject().put("data", value);
            if (!answer.has("code")) {
                answer.put("code", 1);
            }
            return answer;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void fail(String url, String name, String callbackId, int code, String message, String label, am info) {
        info.c.add(timeLineEvent(label, null));
        try {
            answer(url, name, callbackId, new JSONObject().put("code", code).put("msg", message), null);
        } catch (JSONException ignored) {
        }
        for (BridgeCallListener listener : callListeners) {
            listener.a(url, name, code, message, info);
        }
    }

    private void answer(String url, String name, String callbackId, JSONObject params, am info) {
        if (info != null) {
            info.c.add(timeLineEvent("answer", null));
            for (BridgeCallListener listener : callListeners) {
                listener.a(url, name, info);
            }
        }
        if (webView == null) {
            return;
        }
        try {
            JSONObject message = new JSONObject().put("__msg_type", "callback").put("__callback_id", callbackId).put("__params", params);
            String script = "javascript:window.JSBridge && window.JSBridge._handleMessageFromApp(" + message + ")";
            WebView view = webView;
            if (Looper.myLooper() == Looper.getMainLooper()) {
                view.evaluateJavascript(script, null);
            } else {
                mainHandler.post(() -> view.evaluateJavascript(script, null));
            }
        } catch (JSONException ignored) {
        }
    }

    private static TimeLineEvent timeLineEvent(String label, String params) {
        TimeLineEvent event = new TimeLineEvent();
        event.label = label;
        event.extra = new LinkedHashMap<>();
        if (params != null) {
            event.extra.put("params", params);
        }
        return event;
    }

    public void sendJsEvent(String name, Object data) {
        if (webView == null) {
            return;
        }
        String detail = data == null ? "null" : (data instanceof Map ? new org.json.JSONObject((Map<?, ?>) data).toString() : data.toString());
        String script = "window.dispatchEvent(new CustomEvent(" + org.json.JSONObject.quote(name) + ",{detail:" + detail + "}))";
        WebView view = webView;
        mainHandler.post(() -> view.evaluateJavascript(script, null));
    }

    public void release() {
        List<BaseStatefulMethod<?, ?>> running;
        synchronized (runningMethods) {
            running = new ArrayList<>(runningMethods);
            runningMethods.clear();
        }
        for (BaseStatefulMethod<?, ?> method : running) {
            method.terminateActualProxy();
        }
        if (webView != null) {
            webView.removeJavascriptInterface("JsBridge2");
        }
        statelessMethods.clear();
        statefulMethods.clear();
        legacyMethods.clear();
        callListeners.clear();
        webView = null;
    }
}
