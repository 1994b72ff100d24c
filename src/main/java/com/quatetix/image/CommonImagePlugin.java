package com.quatetix.image;

import android.os.Build;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Answers only the "getPlatformVersion" method on the "aurora_common_image" channel; every other
 * method name is reported as not implemented.
 */
public class CommonImagePlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    public static ChangeQuickRedirect redirector;
    /**
     * The MethodChannel used for the communication between Flutter and native Android
     * <p>
     * This local reference serves to register the plugin with the Flutter Engine and unregister it
     * when the plugin is detached from the Flutter Engine
     */
    private MethodChannel channel;

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        // When the redirector reports the call as supported, the body is skipped and no channel is
        // created or registered.
        if (PatchProxy.proxy(new Object[]{flutterPluginBinding}, this, redirector, false, 3027).isSupported) {
            return;
        }
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "aurora_common_image");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (PatchProxy.proxy(new Object[]{call, result}, this, redirector, false, 3026).isSupported) {
            return;
        }
        // The match is exact and case-sensitive.
        if (call.method.equals("getPlatformVersion")) {
            result.success("Android " + Build.VERSION.RELEASE);
        } else {
            result.notImplemented();
        }
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        if (PatchProxy.proxy(new Object[]{binding}, this, redirector, false, 3025).isSupported) {
            return;
        }
        // Clearing the handler stops further calls reaching this instance; the channel field keeps
        // its value.
        channel.setMethodCallHandler(null);
    }
}
