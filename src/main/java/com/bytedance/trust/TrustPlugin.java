/*
 * Bridges a Flutter method channel named plugins.flutter.io/trust to the Hooks singleton for
 * certificate, PIN, stamp and signing calls. The channel is created when the plugin attaches to an
 * engine, and its handler is removed on detach. The activity field follows the activity lifecycle
 * callbacks and is passed to each Hooks call, so it is null while no activity is attached. Each
 * call reads its arguments from the MethodCall and hands the Result on to Hooks; unknown method
 * names get notImplemented.
 */
package com.bytedance.trust;

import android.app.Activity;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.List;

public class TrustPlugin implements FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created in onAttachedToEngine; onDetachedFromEngine relies on it having been set.
     */
    private MethodChannel channel;
    /**
     * Current host activity, or null between a detach and the next attach.
     */
    private Activity activity;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
        if (PatchProxy.proxy(new Object[]{flutterPluginBinding}, this, changeQuickRedirect, false, 17654).isSupported) {
            return;
        }
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "plugins.flutter.io/trust");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (PatchProxy.proxy(new Object[]{call, result}, this, changeQuickRedirect, false, 17652).isSupported) {
            return;
        }
        // Except for the default branch, the Result is handed to Hooks, which is left to reply.
        switch (call.method) {
            case "setTrustServerUrl":
                String envStatus = call.argument("envStatus");
                Hooks.getInstance().setTrustServerUrl(envStatus, result);
                break;
            case "updateCert":
                // clientId is declared here and reused by later cases, since all cases share the
                // switch block's scope.
                String clientId = call.argument("clientId");
                Hooks.getInstance().updateCert(activity, clientId, result);
                break;
            case "existsCert":
                Hooks.getInstance().existsCert(activity, result);
                break;
            case "clearCert":
                Hooks.getInstance().clearCert(activity, result);
                break;
            case "downloadCert":
                clientId = call.argument("clientId");
                String phone = call.argument("phone");
                Hooks.getInstance().downloadCert(activity, clientId, phone, result);
                break;
            case "getUserInfo":
                clientId = call.argument("clientId");
                Hooks.getInstance().getUserInfo(activity, clientId, result);
                break;
            case "getOpenId":
                Hooks.getInstance().getOpenId(activity, result);
                break;

            case "keepPin":
                clientId = call.argument("clientId");
                // keepDay must be sent as an integer, because the value returned by argument is
                // unboxed to int.
                int keepDay = call.argument("keepDay");
                Hooks.getInstance().keepPin(activity, clientId, keepDay, result);
                break;
            case "clearPin":
                Hooks.getInstance().clearPin(activity, result);
                break;
            case "isPinExempt":
                Hooks.getInstance().isPinExempt(activity, result);
                break;

            case "getStampPic":
                Hooks.getInstance().getStampPic(activity, result);
                break;
            case "drawStamp":
                clientId = call.argument("clientId");
                Hooks.getInstance().drawStamp(activity, clientId, result);
                break;

            case "sign":
                clientId = call.argument("clientId");
                // The list is passed on as a raw List; its element type is not checked here.
                List uniqueIdList = call.argument("uniqueIdList");
                Hooks.getInstance().sign(activity, clientId, uniqueIdList, result);
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        if (PatchProxy.proxy(new Object[]{binding}, this, changeQuickRedirect, false, 17651).isSupported) {
            return;
        }
        // Removing the handler stops this plugin from receiving further calls on the channel.
        channel.setMethodCallHandler(null);
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        if (PatchProxy.proxy(new Object[]{binding}, this, changeQuickRedirect, false, 17653).isSupported) {
            return;
        }
        activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // Cleared during configuration changes, so calls made meanwhile pass null rather than the
        // old activity; the reattach callback below stores the new one.
        activity = null;

    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding activityPluginBinding) {
        activity = activityPluginBinding.getActivity();

    }

    @Override
    public void onDetachedFromActivity() {
        activity = null;
    }

}
