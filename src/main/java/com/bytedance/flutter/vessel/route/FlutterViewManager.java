/*
 * Creates first-generation Flutter views before their pages need them and keeps them by token,
 * with an empty token meaning "default". preCreateFlutterView builds a texture or plain view on a
 * new native view and lets the callback register plugins. It then runs main from the bundle,
 * stores the view and notifies each listener, and getFlutterView returns the stored view. The view
 * map and the listener list have no locking of their own.
 */
package com.bytedance.flutter.vessel.route;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.flutter.vessel.utils.FlutterLoaderUtils;

import io.flutter.view.FlutterNativeView;
import io.flutter.view.FlutterRunArguments;
import io.flutter.view.FlutterTextureView;
import io.flutter.view.FlutterView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/** First-generation Flutter views created ahead of their pages, by view token. */
public class FlutterViewManager {
    private static final String DEFAULT_TOKEN = "default";
    private static final FlutterViewManager sInstance = new FlutterViewManager();

    private final Map<String, View> mFlutterViews = new HashMap<>();
    private final List<RouteAppPlugin.IFlutterViewListener> mListeners = new LinkedList<>();

    public static FlutterViewManager instance() {
        return sInstance;
    }

    public void addFlutterViewListener(RouteAppPlugin.IFlutterViewListener listener) {
        mListeners.add(listener);
    }

    public void removeFlutterViewListener(RouteAppPlugin.IFlutterViewListener listener) {
        mListeners.remove(listener);
    }

    public View getFlutterView(String viewToken) {
        return mFlutterViews.get(TextUtils.isEmpty(viewToken) ? DEFAULT_TOKEN : viewToken);
    }

    /** Creates the view, has its plugins registered and runs the bundle (the app's, or customDillPath). */
    public void preCreateFlutterView(Activity activity, RouteAppPlugin.IPluginRegistrantCallback callback,
                                     FlutterViewTransHelper.ViewType viewType, String viewToken, String customDillPath) {
        String token = TextUtils.isEmpty(viewToken) ? DEFAULT_TOKEN : viewToken;
        // A token that already holds a view is left alone, so a second pre-create with it builds
        // nothing and notifies no listener.
        if (mFlutterViews.containsKey(token)) {
            return;
        }
        FlutterNativeView nativeView = new FlutterNativeView(activity);
        View view = viewType == FlutterViewTransHelper.ViewType.Texture
                ? new FlutterTextureView(activity, null, nativeView)
                : new FlutterView(activity, null, nativeView);
        // Plugins are registered before runFromBundle, so they are in place when the Dart main
        // starts.
        if (callback != null) {
            callback.onRegisterPlugins(view);
        }
        FlutterRunArguments args = new FlutterRunArguments();
        args.bundlePath = TextUtils.isEmpty(customDillPath)
                ? FlutterLoaderUtils.getFlutterLoader().findAppBundlePath() : customDillPath;
        args.entrypoint = "main";
        FlutterViewTransHelper.runFromBundle(view, args);
        // The view is stored before the listeners run, so a listener calling getFlutterView with
        // this token gets it.
        mFlutterViews.put(token, view);
        for (RouteAppPlugin.IFlutterViewListener listener : mListeners) {
            listener.onFlutterViewCreated(token, view);
        }
    }
}
