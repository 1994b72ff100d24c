// Stand-in for the Flutter engine's PlatformViewsController (the engine is not in this build).
package io.flutter.plugin.platform;

import android.content.Context;
import android.view.ViewGroup;

import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.mutatorsstack.FlutterMutatorView;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Creates and disposes platform views when the Dart app asks on "flutter/platform_views"
 * ("create" with id, viewType and optional encoded params; "dispose" with id). Each view sits in
 * a FlutterMutatorView inside the FlutterView that shows the engine, if one does.
 */
public class PlatformViewsController {
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();
    private final Map<Integer, PlatformView> views = new HashMap<>();
    private final Map<Integer, FlutterMutatorView> holders = new HashMap<>();
    private final PlatformViewRegistry registry = (viewTypeId, factory) -> {
        if (factories.containsKey(viewTypeId)) {
            return false;
        }
        factories.put(viewTypeId, factory);
        return true;
    };
    private Context context;
    private FlutterView flutterView;

    public PlatformViewsController() {
    }

    public PlatformViewRegistry getRegistry() {
        return registry;
    }

    public void attach(Context context, DartExecutor dartExecutor) {
        this.context = context;
        new MethodChannel(dartExecutor, "flutter/platform_views").setMethodCallHandler(this::onMethodCall);
    }

    public void attachToView(FlutterView flutterView) {
        removeHolders();
        this.flutterView = flutterView;
        for (FlutterMutatorView holder : holders.values()) {
            flutterView.addView(holder);
        }
    }

    /** Only the FlutterView that shows the views now can take them away. */
    public void detachFromView(FlutterView flutterView) {
        if (this.flutterView == flutterView) {
            removeHolders();
            this.flutterView = null;
        }
    }

    public void destroy() {
        removeHolders();
        flutterView = null;
        for (PlatformView view : views.values()) {
            view.dispose();
        }
        views.clear();
        holders.clear();
    }

    private void removeHolders() {
        for (FlutterMutatorView holder : holders.values()) {
            if (holder.getParent() != null) {
                ((ViewGroup) holder.getParent()).removeView(holder);
            }
        }
    }

    private void onMethodCall(MethodCall call, MethodChannel.Result result) {
        Integer id = call.argument("id");
        if ("create".equals(call.method)) {
            String viewType = call.argument("viewType");
            PlatformViewFactory factory = factories.get(viewType);
            if (factory == null) {
                result.error("error", "Trying to create a platform view of unregistered type: " + viewType, null);
                return;
            }
            if (id == null || views.containsKey(id)) {
                result.error("error", "Trying to create an already created platform view, view id: " + id, null);
                return;
            }
            byte[] params = call.argument("params");
            Object args = params == null || factory.getCreateArgsCodec() == null ? null
                    : factory.getCreateArgsCodec().decodeMessage(ByteBuffer.wrap(params));
            Context viewContext = flutterView != null ? flutterView.getContext() : context;
            PlatformView view = factory.create(viewContext, id, args);
            FlutterMutatorView holder = new FlutterMutatorView(viewContext);
            holder.addView(view.getView());
            views.put(id, view);
            holders.put(id, holder);
            if (flutterView != null) {
                flutterView.addView(holder);
            }
            result.success(null);
        } else if ("dispose".equals(call.method)) {
            PlatformView view = views.remove(id);
            if (view == null) {
                result.error("error", "Trying to dispose a platform view with unknown id: " + id, null);
                return;
            }
            FlutterMutatorView holder = holders.remove(id);
            if (holder.getParent() != null) {
                ((ViewGroup) holder.getParent()).removeView(holder);
            }
            holder.removeAllViews();
            view.dispose();
            result.success(null);
        } else {
            result.notImplemented();
        }
    }
}
