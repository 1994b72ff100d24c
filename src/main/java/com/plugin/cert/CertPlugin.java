/*
 * Bridges a Flutter method channel named aurora_bd_cert to a native certification flow.
 * onAttachedToEngine registers this object as the channel handler, and the activity callbacks keep
 * the activity field set to the current host activity or null. A "show" call copies selected
 * argument keys into a parameter map, may switch the static certification URL constants, and
 * starts the flow with that activity. The flow's callback then sends one result map back to Dart.
 * Every method except the three one-line activity setters first calls PatchProxy.proxy and returns
 * early when its result reports isSupported.
 */
package com.plugin.cert;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.android.bytedcert.callback.CertCallbacks;
import com.ss.android.bytedcert.manager.CertManager;
import com.ss.android.bytedcert.net.NetResponse;
import com.ss.android.cert.manager.constants.UrlConstant;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

import java.util.HashMap;
import java.util.Map;

public class CertPlugin implements FlutterPlugin, ActivityAware, MethodCallHandler {
    /**
     * Passed, with a numeric id that differs per method, to every PatchProxy.proxy call in this
     * class and in the anonymous callback.
     */
    public static ChangeQuickRedirect changeRedirect;

    /**
     * Holds the host activity, or null when none is attached; onMethodCall reads it to decide
     * whether the flow can start at all.
     */
    private Activity activity;

    /**
     * Assigned only in onAttachedToEngine, so onDetachedFromEngine expects the attach call to have
     * run first.
     */
    private MethodChannel channel;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        // When the proxy result reports isSupported, the method returns without creating or
        // registering the channel.
        if (PatchProxy.proxy(new Object[]{flutterPluginBinding},
                this,
                changeRedirect,
                false,
                67625).isSupported) {
            return;
        }
        // Dart must use this exact channel name; calls sent on any other name never reach
        // onMethodCall.
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "aurora_bd_cert");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull Result result) {
        if (PatchProxy.proxy(new Object[]{call, result},
                this,
                changeRedirect,
                false,
                67623).isSupported) {
            return;
        }
        // Only "show" is handled; every other method name is answered with notImplemented.
        if (call.method.equals("show")) {
            // The arguments are cast to a Map and copied under the SDK's key names, for example
            // appId becomes cert_app_id and code becomes identity_code; keys that are missing are
            // stored as null values.
            Map map = (Map) call.arguments;
            HashMap certParams = new HashMap();
            certParams.put("scene", map.get("scene"));
            certParams.put("flow", map.get("flow"));
            certParams.put("mode", map.get("mode"));
            certParams.put("cert_app_id", map.get("appId"));
            certParams.put("identity_code", map.get("code"));
            certParams.put("identity_name", map.get("name"));
            // The ticket is forwarded only when it is a non-empty String, so an empty ticket from
            // Dart is treated as absent; a value of another type fails the cast here.
            if (map.get("ticket") != null && !((String) map.get("ticket")).isEmpty()) {
                certParams.put("ticket", map.get("ticket"));
            }
            // "isBoe" == "1" switches the certification SDK to the alternate host
            if("1".equals(map.get("isBoe"))){
                // The URL constants are static, so after one call switches them they stay switched
                // for later calls in the same process, including calls without isBoe.
                UrlConstant.setScheme("https://");
                UrlConstant.setHost("cert-staging.example");
            }
            // The activity is set while an activity is attached, and the flow needs it to start.
            if (activity != null) {
                // The Result is not completed here, so the Dart future stays pending until the
                // flow invokes onResult.
                CertManager.getInstance().startCertificationWithParams(activity, certParams,
                        new CertCallbacks.NetResultHandler() {
                            public static ChangeQuickRedirect changeRedirect;
                            // A Flutter Result may be completed only once, so this flag makes
                            // every onResult call after the first return without replying.
                            boolean done = false;

                            @Override
                            public void onResult(NetResponse value) {
                                if (PatchProxy.proxy(new Object[]{value},
                                        this,
                                        changeRedirect,
                                        false,
                                        67621).isSupported) {
                                    return;
                                }
                                if (done) {
                                    return;
                                }
                                Map<String, Object> res = new HashMap<>();
                                // A null ticket or reason becomes an empty string, so Dart always
                                // gets strings for those two keys; the other fields are passed
                                // through as they are.
                                res.put("ticket",
                                        value.ticket == null ? "" : value.ticket);
                                res.put("success",
                                        value.success);
                                res.put("reason",
                                        value.reason == null ? "" : value.reason);
                                res.put("code", value.code);
                                res.put("detailCode",
                                        value.detailCode);
                                res.put("detailReason",
                                        value.detailReason);
                                done = true;
                                result.success(res);
                            }
                        });
            } else {
                // Without an attached activity the flow cannot start, so the caller gets a
                // NO_ACTIVITY error instead of a call that never completes.
                result.error("NO_ACTIVITY", "No activity is attached", null);
            }
        } else {
            result.notImplemented();
        }
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        if (PatchProxy.proxy(new Object[]{binding},
                this,
                changeRedirect,
                false,
                67622).isSupported) {
            return;
        }
        // Clearing the handler stops later channel messages from reaching this instance once the
        // engine is gone.
        channel.setMethodCallHandler(null);
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        if (PatchProxy.proxy(new Object[]{binding},
                this,
                changeRedirect,
                false,
                67624).isSupported) {
            return;
        }
        // The config-change and detach callbacks below update or clear this field.
        this.activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivity() {
        this.activity = null;
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        this.activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // A configuration change detaches and then reattaches with a new activity instance, so the
        // field is null in between and is set again in onReattachedToActivityForConfigChanges.
        this.activity = null;
    }
}
