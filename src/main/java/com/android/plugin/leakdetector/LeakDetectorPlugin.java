/*
 * Bridges a Flutter method channel named "leakdetector" to the native leak viewer. registerWith
 * must run first to attach a handler that holds the registrar. A "display_leaks" call then passes
 * its leaks_data string argument unchanged to LeakDetailActivity, and every other method is
 * answered as not implemented.
 */
package com.android.plugin.leakdetector;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

public class LeakDetectorPlugin implements MethodChannel.MethodCallHandler {

    private PluginRegistry.Registrar mRegistrar;

    private LeakDetectorPlugin(PluginRegistry.Registrar registrar) {
        this.mRegistrar = registrar;
    }

    public static void registerWith(PluginRegistry.Registrar registrar) {
        final MethodChannel channel = new MethodChannel(registrar.messenger(), "leakdetector");
        channel.setMethodCallHandler(new LeakDetectorPlugin(registrar));
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (call.method.equals("display_leaks")) {
            Context context = getContext();
            // With neither an activity nor a registrar context, the call returns before result is
            // answered.
            if (context == null) { return;}
            Intent intent = new Intent();
            intent.setClass(context, LeakDetailActivity.class);
            String leaksInfo = call.argument("leaks_data");
            intent.putExtra("leaks_data", leaksInfo);
            // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK; an
            // activity context launches into its own task without it.
            if (context instanceof Application) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            result.success("succeed");
        } else {
            result.notImplemented();
        }
    }

    /**
     * Prefers the current activity and falls back to the registrar's context, returning null when
     * neither is available.
     */
    private Context getContext() {
        if (mRegistrar == null) { return null;}
        Context result = null;
        if (mRegistrar.activity() != null) {
            result = mRegistrar.activity();
        }
        if (result == null && mRegistrar.context() != null) {
            result = mRegistrar.context();
        }
        return result;
    }
}
