/*
 * Bridges Flutter and the native RTC layer over one method channel. Attaching to the engine stores
 * the binding, gives RtcEngineWrapper the application context, registers two platform view
 * factories and re-attaches the per-instance plugins kept in a static PluginHub. Channel calls are
 * either answered through RtcEngineWrapper or, for "createEngine", used to build a per-instance
 * plugin. That plugin is attached with the stored binding and filed in the hub by insId, where it
 * outlives any single engine attachment until removeInstance drops it.
 */
package com.quatetix.rtc;

import android.app.Activity;

import com.quatetix.rtc.view.SurfaceViewFactory;
import com.quatetix.rtc.view.VideoViewFactory;
import com.quatetix.rtc2.PluginHub;
import com.quatetix.rtc2.RtcEngineWrapper;
import com.quatetix.rtc2.TypeBox;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformViewRegistry;

import org.json.JSONObject;

public class RtcPlugin implements FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler {
    public static ChangeQuickRedirect redirector;
    private static final PluginHub registry;
    /**
     * Kept so that plugins built later in onMethodCall can attach to the same engine.
     */
    private FlutterPlugin.FlutterPluginBinding pluginBinding;
    private Activity activity;
    private MethodChannel channel;

    static {
        registry = new PluginHub();
    }

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        // When the redirector reports isSupported, the method returns without running its body;
        // the same guard opens most methods here.
        if (PatchProxy.proxy(new Object[]{flutterPluginBinding}, this, redirector, false, 3082).isSupported) {
            return;
        }
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "com.bytedance.flutter.ve_rtc");
        pluginBinding = flutterPluginBinding;
        // Stores the application context that RtcEngineWrapper.initEngine later passes to
        // RTCVideo.createRTCVideo.
        RtcEngineWrapper.init(flutterPluginBinding.getApplicationContext());
        channel.setMethodCallHandler(this);
        // The hub is empty on first use, so this does nothing; after a detach and re-attach it
        // hands each earlier instance the new binding.
        registry.attachAll(flutterPluginBinding);
        // This local shadows the static PluginHub field, so from here on "registry" means the
        // engine's platform view registry.
        PlatformViewRegistry registry = flutterPluginBinding.getPlatformViewRegistry();
        registry.registerViewFactory("ByteRTCSurfaceView", new SurfaceViewFactory(flutterPluginBinding.getBinaryMessenger()));
        registry.registerViewFactory("ByteRtcTextureView", new VideoViewFactory(flutterPluginBinding.getBinaryMessenger()));
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (PatchProxy.proxy(new Object[]{call, result}, this, redirector, false, 3077).isSupported) {
            return;
        }
        TypeBox args = new TypeBox(call.arguments);
        args.method = call.method;
        int i;
        // Maps the method name to an index and dispatches on it below; any unlisted name becomes
        // -1 and gets notImplemented.
        switch (call.method) {
            case "getErrorDescription":
                i = 0;
                break;
            case "createEngine":
                i = 1;
                break;
            case "getSdkVersion":
                i = 2;
                break;
            default:
                i = -1;
                break;
        }
        switch (i) {
            case 0:
                result.success(RtcEngineWrapper.getErrorDescription(args.getInt("code").intValue()));
                break;
            case 1:
                // Example: insId 2 with a context holding appId and parameters yields a plugin
                // stored under key 2; a later createEngine with insId 2 replaces that hub entry.
                Integer insId = args.getInt("insId");
                TypeBox context = args.getBox("context");
                String appId = context.getString("appId");
                JSONObject params = context.getJsonObject("parameters");
                com.quatetix.rtc.plugin.RtcPlugin plugin = new com.quatetix.rtc.plugin.RtcPlugin(insId, appId, params);
                // Attached at once because the engine attachment has already happened; later
                // re-attachments go through attachAll.
                plugin.onAttachedToEngine(pluginBinding);
                registry.addPlugin(insId.intValue(), plugin);
                result.success("");
                break;
            case 2:
                result.success(RtcEngineWrapper.getSdkVersion());
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    public static void removeInstance(int insId) {
        if (PatchProxy.proxy(new Object[]{new Integer(insId)}, null, redirector, true, 3080).isSupported) {
            return;
        }
        registry.removePlugin(insId);
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        if (PatchProxy.proxy(new Object[]{binding}, this, redirector, false, 3076).isSupported) {
            return;
        }
        // Forwards the detach to each per-instance plugin but leaves them in the hub, which lets
        // attachAll restore them next time.
        registry.detachAll(binding);
        channel.setMethodCallHandler(null);
    }

    /**
     * The activity is set here and cleared by both detach callbacks, so it is non-null only while
     * an activity is bound.
     */
    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        if (PatchProxy.proxy(new Object[]{binding}, this, redirector, false, 3078).isSupported) {
            return;
        }
        this.activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        this.activity = null;
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        if (PatchProxy.proxy(new Object[]{binding}, this, redirector, false, 3081).isSupported) {
            return;
        }
        this.activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivity() {
        this.activity = null;
    }
}
