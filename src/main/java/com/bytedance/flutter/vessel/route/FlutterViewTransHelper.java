/*
 * Routes common Flutter view operations to whichever of two view classes the given View is:
 * running a bundle, detaching the activity, destroying the view, and reading its native view and
 * plugin registry. FlutterTextureView is tested before FlutterView, so a view matching both would
 * take the texture branch. Any other view, including null, makes the getters return null and the
 * actions do nothing. Every public method first calls PatchProxy.proxy, and when the result is
 * marked supported it returns that result instead of running its own body.
 */
package com.bytedance.flutter.vessel.route;

import android.view.View;

import com.bytedance.flutter.vessel.utils.ReflectUtils;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import io.flutter.app.FlutterPluginRegistry;
import io.flutter.view.FlutterNativeView;
import io.flutter.view.FlutterRunArguments;
import io.flutter.view.FlutterTextureView;
import io.flutter.view.FlutterView;

public class FlutterViewTransHelper {

    /**
     * Passed to each PatchProxy.proxy call in this class; the result of that call decides whether
     * a method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public enum ViewType {
        Surface,
        Texture;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Returns null when the view is null or is neither supported type, because instanceof is false
     * for both checks.
     */
    public static FlutterNativeView getFlutterNativeView(View view) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 23577);
        if (proxy.isSupported) {
            return (FlutterNativeView) proxy.result;
        }
        if (view instanceof FlutterTextureView) {
            return ((FlutterTextureView) view).getFlutterNativeView();
        } else if (view instanceof FlutterView) {
            return ((FlutterView) view).getFlutterNativeView();
        }
        return null;
    }

    /**
     * The arguments are handed on unchanged; a view of any other type ignores them without error.
     */
    public static void runFromBundle(View view, FlutterRunArguments args) {
        if (PatchProxy.proxy(new Object[]{view, args}, null, changeQuickRedirect, true, 23575).isSupported) {
            return;
        }
        if (view instanceof FlutterTextureView) {
            ((FlutterTextureView) view).runFromBundle(args);
        } else if (view instanceof FlutterView) {
            ((FlutterView) view).runFromBundle(args);
        }
    }

    public static void detachActivity(View view) {
        if (PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 23578).isSupported) {
            return;
        }
        if (view instanceof FlutterTextureView) {
            ((FlutterTextureView) view).detachActivity();
        } else if (view instanceof FlutterView) {
            // FlutterView's detachActivity is looked up and invoked by name through ReflectUtils
            // rather than called directly, so it is resolved at run time.
            ReflectUtils.invokeMethod(FlutterView.class, "detachActivity", view);
        }
    }

    public static FlutterPluginRegistry getPluginRegistry(View view) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 23579);
        if (proxy.isSupported) {
            return (FlutterPluginRegistry) proxy.result;
        }
        if (view instanceof FlutterTextureView) {
            return ((FlutterTextureView) view).getPluginRegistry();
        } else if (view instanceof FlutterView) {
            return ((FlutterView) view).getPluginRegistry();
        }
        return null;
    }

    /**
     * Calls destroy on the matching view type; any other view is left untouched.
     */
    public static void destroy(View view) {
        if (PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 23576).isSupported) {
            return;
        }
        if (view instanceof FlutterTextureView) {
            ((FlutterTextureView) view).destroy();
        } else if (view instanceof FlutterView) {
            ((FlutterView) view).destroy();
        }
    }

}
