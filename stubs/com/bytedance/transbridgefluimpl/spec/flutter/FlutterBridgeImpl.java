// Stand-in for the TransBridge Flutter SDK's FlutterBridgeImpl (the SDK is not in this build).
package com.bytedance.transbridgefluimpl.spec.flutter;

import android.app.Activity;
import android.view.View;

import com.bytedance.transbridge.core.IBridgeContext;
import com.bytedance.transbridge.core.IBridgeMethod;
import com.bytedance.transbridge.core.IBridgeResult;
import com.bytedance.transbridgefluimpl.models.BridgeMethods;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * The bridge of one engine: the Dart side calls a command by name on the channel "transbridge"
 * with a JSON object (a map or its text), and gets a map {code, msg, data} back. Commands are
 * global: a single method by its name, a module's command as "namespace.command".
 */
public class FlutterBridgeImpl implements MethodChannel.MethodCallHandler {
    public static final String CHANNEL = "transbridge";

    private static final Map<String, IBridgeMethod> sMethods = new ConcurrentHashMap<>();
    private static final Map<String, Class<? extends IBridgeMethod>> sMethodClasses = new ConcurrentHashMap<>();
    private static final Map<String, BridgeMethods.ComposeMethod> sModules = new ConcurrentHashMap<>();
    private static final Map<String, Class<? extends BridgeMethods.ComposeMethod>> sMappings = new ConcurrentHashMap<>();

    private WeakReference<View> mView = new WeakReference<>(null);

    public FlutterBridgeImpl(BinaryMessenger messenger) {
        new MethodChannel(messenger, CHANNEL).setMethodCallHandler(this);
    }

    public static void registerGlobalMethod(String name, IBridgeMethod method) {
        sMethods.put(name, method);
    }

    public static void registerGlobalMethod(String name, Class<? extends IBridgeMethod> methodClass) {
        sMethodClasses.put(name, methodClass);
    }

    public static void registerGlobalMethod(String namespace, BridgeMethods.ComposeMethod module,
                                            Class<? extends BridgeMethods.ComposeMethod> mapping) {
        sModules.put(namespace, module);
        sMappings.put(namespace, mapping != null ? mapping : module.getClass());
    }

    /** Calls now come from this Activity's view. */
    public void delegate(Activity activity, View view) {
        mView = new WeakReference<>(view);
    }

    /** Calls come from no view. */
    public void delegateGlobal() {
        mView = new WeakReference<>(null);
    }

    @Override
    public void onMethodCall(MethodCall call, final MethodChannel.Result result) {
        JsonObject params = toJson(call.arguments);
        IBridgeContext context = new IBridgeContext() {
            @Override
            public View getView() {
                return mView.get();
            }
        };
        String name = call.method;
        IBridgeMethod method = findMethod(name);
        int dot = name.lastIndexOf('.');
        if (method != null) {
            reply(method.call(context, name, params), result);
        } else if (dot > 0 && sModules.containsKey(name.substring(0, dot))) {
            String namespace = name.substring(0, dot);
            reply(sModules.get(namespace).callSubMethod(sMappings.get(namespace), context, name.substring(dot + 1), params), result);
        } else {
            result.notImplemented();
        }
    }

    private static IBridgeMethod findMethod(String name) {
        IBridgeMethod method = sMethods.get(name);
        Class<? extends IBridgeMethod> methodClass = sMethodClasses.get(name);
        if (method == null && methodClass != null) {
            try {
                method = methodClass.newInstance();
                sMethods.put(name, method);
            } catch (Exception e) {
                return null;
            }
        }
        return method;
    }

    private static JsonObject toJson(Object arguments) {
        if (arguments instanceof String) {
            JsonElement element = JsonParser.parseString((String) arguments);
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        }
        if (arguments instanceof Map) {
            return new Gson().toJsonTree(arguments).getAsJsonObject();
        }
        return new JsonObject();
    }

    private static void reply(io.reactivex.Single<IBridgeResult> single, final MethodChannel.Result result) {
        single.subscribe(bridgeResult -> {
            Map<String, Object> answer = new HashMap<>();
            answer.put("code", bridgeResult.getCode());
            answer.put("msg", bridgeResult.getMessage());
            answer.put("data", new Gson().fromJson(bridgeResult.getData(), Object.class));
            result.success(answer);
        }, throwable -> result.error("bridge_error", throwable.getMessage(), null));
    }
}
