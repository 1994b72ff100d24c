/*
 * Connects native page containers to Dart routing over a single method channel named
 * "tt_route_app", which carries traffic both ways. Outgoing methods such as navigateTo, showPage,
 * popFlutter, onContainerDestroy, postLifecycle and postActivityHistory pack their arguments into
 * maps and call invokeMethod. Incoming calls reach onMethodCall, which dispatches on the method
 * name. Both directions share a map from route name to weakly held IRouteCallback clients and the
 * mIsRouteChannelReady flag. registerWith must run first to create the channel and install the
 * handler; Dart's onRouteChannelReady then marks the channel ready and notifies clients, and
 * destroy resets that state. Static helpers set process-wide handlers and pre-create Flutter views
 * or engines, deferring that work when the main looper is busy.
 */
package com.bytedance.flutter.vessel.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.bytedance.flutter.vessel.VesselEnvironment;
import com.bytedance.flutter.vessel.bridge.VesselBridgeManager;
import com.bytedance.flutter.vessel.bridge.VesselPluginHolder;
import com.bytedance.flutter.vessel.monitor.detail.PageLaunchMonitor;
import com.bytedance.flutter.vessel.route.lightweight.FlutterEngineBinding;
import com.bytedance.flutter.vessel.route.v2.FlutterEngineManager;
import com.bytedance.flutter.vessel.route.viewbuilder.PluginRegisterCallback;
import com.bytedance.flutter.vessel.utils.CpuBoostUtils;
import com.bytedance.flutter.vessel.utils.MessageLooperUtils;
import com.bytedance.flutter.vessel.utils.ThreadUtil;
import com.bytedance.flutter.vessel.utils.log.VesselLog;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Instances are only built by registerWith; each one both sends native-to-Dart routing messages
 * and answers Dart-to-native calls on the same channel.
 */
public class RouteAppPlugin implements MethodChannel.MethodCallHandler {
  /**
   * Shared by the outgoing invokeMethod calls and the incoming calls handled in onMethodCall.
   */
  private static final String METHOD_CHANNEL_NAME = "tt_route_app";

  private static final String TAG = "RouteAppPlugin";

  /**
   * Threshold in milliseconds for deferring pre-creation. A pending-message delay of 80 runs the
   * work at once; a delay of 250 posts it to run 250 ms later.
   */
  public static final int MIN_TIMEOUT = 100;

  /**
   * Passed to every PatchProxy.proxy call in this class. When the proxy reports the call as
   * supported, the method returns its result and skips its own body. Each anonymous class below
   * declares its own field of this name.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Per-instance history listeners. historyChanged also notifies the process-wide
   * RouteHistoryListenManager.getInstance(), so a listener registered here is separate from ones
   * registered there.
   */
  private final RouteHistoryListenManager mHistoryListenManager = new RouteHistoryListenManager();

  /**
   * Maps a route name to its container client. References are weak, so a collected client is
   * skipped rather than kept alive. Entries are removed by popFlutter, onContainerDestroy and
   * popFlutterView, and moved to a new key by replaceContainerRouteName.
   */
  private final Map<String, WeakReference<IRouteCallback>> mRouteClients = new HashMap<>();

  private PluginRegistry.Registrar mRegistrar;

  private MethodChannel mMethodChannel;

  /**
   * Starts false and becomes true on Dart's onRouteChannelReady; destroy sets it false again. A
   * ready call that arrives while it is already true is treated as a hot restart.
   */
  private boolean mIsRouteChannelReady;

  private RouteAppPlugin(PluginRegistry.Registrar registrar, MethodChannel methodChannel) {
    this.mRegistrar = registrar;
    this.mMethodChannel = methodChannel;
  }

  /**
   * Builds the channel on the registrar's messenger and installs the new instance as its handler
   * before returning it, so incoming calls can arrive as soon as this returns.
   */
  public static RouteAppPlugin registerWith(PluginRegistry.Registrar registrar) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{registrar}, null, RouteAppPlugin.changeQuickRedirect, true, 23621);
    if (proxy.isSupported) {
      return (RouteAppPlugin) proxy.result;
    }
    MethodChannel methodChannel = new MethodChannel(registrar.messenger(), METHOD_CHANNEL_NAME);
    RouteAppPlugin appPlugin = new RouteAppPlugin(registrar, methodChannel);
    methodChannel.setMethodCallHandler(appPlugin);
    return appPlugin;
  }

  /**
   * Finds the instance kept by the registry's VesselPluginHolder. Returns null when the registry
   * has no holder.
   */
  public static RouteAppPlugin getRouteAppPluginFromRegistry(PluginRegistry registry) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{registry}, null, RouteAppPlugin.changeQuickRedirect, true, 23626);
    if (proxy.isSupported) {
      return (RouteAppPlugin) proxy.result;
    } else {
      VesselPluginHolder vesselHolder = VesselBridgeManager.getVesselPluginHolder(registry);
      if (vesselHolder != null) {
        return vesselHolder.getRouteAppPlugin();
      }
      return null;
    }
  }




  /**
   * Registers for view creation and destruction events with FlutterViewManager.
   */
  public static void addFlutterViewListener(IFlutterViewListener listener) {
    if (PatchProxy.proxy(new Object[]{listener}, null, changeQuickRedirect, true, 23627).isSupported) {
      return;
    }
    FlutterViewManager.instance().addFlutterViewListener(listener);
  }

  public static void removeFlutterViewListener(IFlutterViewListener listener) {
    if (PatchProxy.proxy(new Object[]{listener}, null, changeQuickRedirect, true, 23630).isSupported) {
      return;
    }
    FlutterViewManager.instance().removeFlutterViewListener(listener);
  }

  /**
   * This overload shares its name with the view-listener one, but the IFlutterEngineListener
   * parameter type selects it, and it registers with FlutterEngineManager instead.
   */
  public static void addFlutterViewListener(IFlutterEngineListener listener) {
    if (PatchProxy.proxy(new Object[]{listener}, null, changeQuickRedirect, true, 23614).isSupported) {
      return;
    }
    FlutterEngineManager.getInstance().addFlutterEngineListener(listener);
  }

  /**
   * Removal counterpart of the engine-listener overload above, also chosen by parameter type.
   */
  public static void removeFlutterViewListener(IFlutterEngineListener listener) {
    if (PatchProxy.proxy(new Object[]{listener}, null, changeQuickRedirect, true, 23608).isSupported) {
      return;
    }
    FlutterEngineManager.getInstance().removeFlutterEngineListener(listener);
  }

  /**
   * Executor handed out by getExecutor. It may be supplied through setExecutor or created lazily.
   */
  private static Executor sExecutor;

  public static void setExecutor(Executor sExecutor) {
    RouteAppPlugin.sExecutor = sExecutor;
  }

  /**
   * Returns the executor passed to setExecutor if there is one; otherwise it creates a
   * single-thread executor on first use and reuses it afterwards.
   */
  public static Executor getExecutor() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, null, RouteAppPlugin.changeQuickRedirect, true, 23624);
    if (proxy.isSupported) {
      return (Executor) proxy.result;
    } else {
      if (sExecutor == null) {
        sExecutor = Executors.newSingleThreadExecutor();
      }
      return sExecutor;
    }
  }

  /**
   * Handler used to answer Dart's openNativeRoute. init and the deprecated setter store it in the
   * same way.
   */
  private static INativeRouteHandler sNativeRouteHandler;

  @Deprecated
  public static void setNativeRouteHandler(INativeRouteHandler handler) {
    sNativeRouteHandler = handler;
  }

  /**
   * Only stored here; other classes read it through getDestroyConfigProvider.
   */
  private static IDestroyConfigProvider sDestroyConfigProvider;

  public static void setDestroyConfigProvider(IDestroyConfigProvider destroyConfigProvider) {
    sDestroyConfigProvider = destroyConfigProvider;
  }

  public static IDestroyConfigProvider getDestroyConfigProvider() {
    return sDestroyConfigProvider;
  }

  public static void init(INativeRouteHandler handler) {
    sNativeRouteHandler = handler;
  }

  /**
   * Writes straight into the static limit in CoverCacheManager, so the value applies process-wide.
   */
  public static void setCacheImageCount(int count) {
        CoverCacheManager.sCacheLimit = count;
  }

  /**
   * Read through the package-private isUseSystemScreenshot by other classes in this package.
   */
  private static boolean sIsUseSystemScreenshot;

  public static void setIsUseSystemScreenshot(boolean isUseSystemScreenshot) {
    sIsUseSystemScreenshot = isUseSystemScreenshot;
  }

  static boolean isUseSystemScreenshot() {
    return sIsUseSystemScreenshot;
  }

  /**
   * Always returns false, and setIsDestroyView ignores its argument.
   */
  @Deprecated
  public static boolean isDestroyView() {
    return false;
  }

  @Deprecated
  public static void setIsDestroyView(boolean isDestroyView) {
  }

  /**
   * Adds each value under its key only when it is present. Empty or null strings and a null extras
   * map are left out of the intent.
   */
  @Deprecated
  public static void applyExtrasToIntent(Intent intent, String openUrl, HashMap extras, String viewToken, String customDillPath) {
    if (!TextUtils.isEmpty(openUrl)) {
      intent.putExtra("route", openUrl);
    }
    if (extras != null) {
      intent.putExtra("params", extras);
    }
    if (!TextUtils.isEmpty(viewToken)) {
      intent.putExtra("viewToken", viewToken);
    }
    if (!TextUtils.isEmpty(customDillPath)) {
      intent.putExtra("package_dill_path", customDillPath);
    }
  }

  /**
   * Looks the view up by its token in FlutterViewManager.
   */
  public static View getFlutterView(String viewToken) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{viewToken}, null, RouteAppPlugin.changeQuickRedirect, true, 23623);
    return proxy.isSupported ? (View) proxy.result : FlutterViewManager.instance().getFlutterView(viewToken);
  }

  /**
   * Calls the full overload with an empty view token and no custom dill path.
   */
  public static void preCreateFlutterView(Activity activity, IPluginRegistrantCallback pluginRegistrantCallback, FlutterViewTransHelper.ViewType viewType) {
    if (PatchProxy.proxy(new Object[]{activity, pluginRegistrantCallback, viewType}, null, changeQuickRedirect, true, 23606).isSupported) {
      return;
    }
    preCreateFlutterView(activity, pluginRegistrantCallback, viewType, "", null);
  }

  /**
   * When delayed pre-creation is enabled and the looper's pending-message delay is over
   * MIN_TIMEOUT, the work is posted on ThreadUtil.sHandler after that delay. Otherwise it runs at
   * once on the calling thread.
   */
  public static void preCreateFlutterView(
          final Activity activity,
          final IPluginRegistrantCallback pluginRegistrantCallback,
          final FlutterViewTransHelper.ViewType viewType,
          final String viewToken,
          final String customDillPath) {
    if (PatchProxy.proxy(new Object[]{activity, pluginRegistrantCallback, viewType, viewToken, customDillPath}, null, changeQuickRedirect, true, 23609).isSupported) {
      return;
    }
    if (VesselEnvironment.enableDelayPreCreateEngine) {
      // Delay reported for messages pending on the looper as of now. The result feeds postDelayed,
      // so it is in milliseconds.
      long delay = MessageLooperUtils.getPendingMessagesDelay(SystemClock.uptimeMillis());
      if (delay > MIN_TIMEOUT) {
        ThreadUtil.sHandler.postDelayed(new Runnable() {
          public static ChangeQuickRedirect changeQuickRedirect;

          @Override
          public void run() {
            if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 23598).isSupported) {
              return;
            }
            FlutterViewManager.instance().preCreateFlutterView(activity, pluginRegistrantCallback, viewType, viewToken, customDillPath);
          }
        }, delay);
        // Returning here keeps the immediate call below from running as well as the posted one.
        return;
      }
    }
    FlutterViewManager.instance().preCreateFlutterView(activity, pluginRegistrantCallback, viewType, viewToken, customDillPath);
  }

  /**
   * Follows the same defer-or-run rule as view pre-creation. Each path calls
   * CpuBoostUtils.tryBoost before asking FlutterEngineManager for an engine, passing null for the
   * third argument and true for the last.
   */
  public static void preCreateFlutterEngine(final Context context, final String viewToken, final String customDillPath,
                                            final PluginRegisterCallback pluginRegisterCallback) {
    if (PatchProxy.proxy(new Object[]{context, viewToken, customDillPath, pluginRegisterCallback}, null, changeQuickRedirect, true, 23610).isSupported) {
      return;
    }
    if (VesselEnvironment.enableDelayPreCreateEngine) {
      long delay = MessageLooperUtils.getPendingMessagesDelay(SystemClock.uptimeMillis());
      if (delay > MIN_TIMEOUT) {
        ThreadUtil.sHandler.postDelayed(new Runnable() {
          public static ChangeQuickRedirect changeQuickRedirect;

          @Override
          public void run() {
            if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 23599).isSupported) {
              return;
            }
            CpuBoostUtils.tryBoost();
            FlutterEngineManager.getInstance().obtainFlutterEngine(context, viewToken, null, customDillPath, pluginRegisterCallback, true);
          }
        }, delay);
        return;
      }
    }
    CpuBoostUtils.tryBoost();
    FlutterEngineManager.getInstance().obtainFlutterEngine(context, viewToken, null, customDillPath, pluginRegisterCallback, true);
  }


  /**
   * Same defer-or-run flow as preCreateFlutterEngine, but it asks FlutterEngineManager for a
   * spawned engine and passes null for its final two arguments.
   */
  public static void preCreateSpawnFlutterEngine(final Context context, final String viewToken, final String customDillPath,
                                            final PluginRegisterCallback pluginRegisterCallback) {
    if (PatchProxy.proxy(new Object[]{context, viewToken, customDillPath, pluginRegisterCallback}, null, changeQuickRedirect, true, 23612).isSupported) {
      return;
    }
    if (VesselEnvironment.enableDelayPreCreateEngine) {
      long delay = MessageLooperUtils.getPendingMessagesDelay(SystemClock.uptimeMillis());
      if (delay > MIN_TIMEOUT) {
        ThreadUtil.sHandler.postDelayed(new Runnable() {
          public static ChangeQuickRedirect changeQuickRedirect;

          @Override
          public void run() {
            if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 23600).isSupported) {
              return;
            }
            CpuBoostUtils.tryBoost();
            FlutterEngineManager.getInstance().obtainSpawnEngine(context, viewToken, null, customDillPath, pluginRegisterCallback, true, null, null);
          }
        }, delay);
        return;
      }
    }
    CpuBoostUtils.tryBoost();
    FlutterEngineManager.getInstance().obtainSpawnEngine(context, viewToken, null, customDillPath, pluginRegisterCallback, true, null, null);
  }


  /**
   * Listener with no route attached, handed to this instance's manager.
   */
  public void addRouteHistoryListener(IRouteHistoryListener listener) {
    if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 23615).isSupported) {
      return;
    }
    mHistoryListenManager.addListener(listener);
  }

  /**
   * Listener tied to a route name, handed to the same manager.
   */
  public void addRouteHistoryListener(String route, IRouteHistoryListener listener) {
    if (PatchProxy.proxy(new Object[]{route, listener}, this, changeQuickRedirect, false, 23607).isSupported) {
      return;
    }
    mHistoryListenManager.addListener(route, listener);
  }

  public void removeRouteHistoryListener(IRouteHistoryListener listener) {
    if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 23631).isSupported) {
      return;
    }
    mHistoryListenManager.removeListener(listener);
  }

  public void removeRouteHistoryListener(String route, IRouteHistoryListener listener) {
    if (PatchProxy.proxy(new Object[]{route, listener}, this, changeQuickRedirect, false, 23616).isSupported) {
      return;
    }
    mHistoryListenManager.removeListener(route, listener);
  }

  /**
   * Tells Dart to start or stop its web server, with no reply callback. The boolean is wrapped as
   * a Byte only for the PatchProxy arguments.
   */
  private void controlWebServer(boolean start) {
    if (PatchProxy.proxy(new Object[]{new Byte((byte) (start ? 1 : 0))}, this, changeQuickRedirect, false, 23605).isSupported) {
      return;
    }
    mMethodChannel.invokeMethod("controlWebServer", start, null);
  }

  public boolean isRouteChannelReady() {
    return mIsRouteChannelReady;
  }

  /**
   * Clearing the flag first means the next onRouteChannelReady counts as a first ready and not a
   * hot restart. The web server is then told to stop.
   */
  void destroy() {
    if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 23632).isSupported) {
      return;
    }
    mIsRouteChannelReady = false;
    controlWebServer(false);
  }

  /**
   * Registering a route name that is already present replaces the earlier client.
   */
  public void registerRouteCallback(String route, IRouteCallback client) {
    if (PatchProxy.proxy(new Object[]{route, client}, this, changeQuickRedirect, false, 23613).isSupported) {
      return;
    }
    mRouteClients.put(route, new WeakReference<>(client));
  }

  /**
   * The second argument is sent as the route name, and no stack id is given.
   */
  public void navigateTo(String url, String uniqueId, Object params, MethodChannel.Result callback) {
    if (PatchProxy.proxy(new Object[]{url, uniqueId, params, callback}, this, changeQuickRedirect, false, 23611).isSupported) {
      return;
    }
    navigateTo(url, uniqueId, null, params, callback);
  }

  /**
   * Builds the navigateTo payload. stackId and enableMultiStack are added only when set, so Dart
   * sees them missing rather than null or false.
   */
  public void navigateTo(String url, String route, String stackId, Object params, MethodChannel.Result callback) {
    if (PatchProxy.proxy(new Object[]{url, route, stackId, params, callback}, this, changeQuickRedirect, false, 23619).isSupported) {
      return;
    }
    Map<String, Object> data = new HashMap<>();
    data.put("url", url);
    data.put("params", params);
    data.put("route", route);
    if (stackId != null) {
      data.put("stackId", stackId);
    }
    if (ActivityStackSyncer.isMultiStackEnabled) {
      data.put("enableMultiStack", true);
    }
    // The launch monitor records its start timestamp before the message is sent, so the timing
    // includes the channel dispatch.
    PageLaunchMonitor.notifyOnResume(route);
    PageLaunchMonitor.recordTimestamp(route, "start_route_page");
    mMethodChannel.invokeMethod("navigateTo", data, callback);
  }

  public void showPage(String uniqueId, MethodChannel.Result callback) {
    if (PatchProxy.proxy(new Object[]{uniqueId, callback}, this, changeQuickRedirect, false, 23620).isSupported) {
      return;
    }
    showPage(uniqueId, null, callback);
  }

  /**
   * Asks Dart to show an existing page by its unique route name. The stack id is added only when
   * it is not null, and a timestamp is recorded before sending.
   */
  public void showPage(String uniqueId, String stackId, MethodChannel.Result callback) {
    if (PatchProxy.proxy(new Object[]{uniqueId, stackId, callback}, this, changeQuickRedirect, false, 23633).isSupported) {
      return;
    }
    Map<String, Object> data = new HashMap<>();
    data.put("route", uniqueId);
    if (stackId != null) {
      data.put("stackId", stackId);
    }
    PageLaunchMonitor.notifyOnResume(uniqueId);
    PageLaunchMonitor.recordTimestamp(uniqueId, "start_show_page");
    mMethodChannel.invokeMethod("showPage", data, callback);
  }

  /**
   * After telling Dart to pop, the client is removed, so later popFlutterView or hideCoverView
   * calls for this name find nothing.
   */
  public void popFlutter(String uniqueId) {
    if (PatchProxy.proxy(new Object[]{uniqueId}, this, changeQuickRedirect, false, 23628).isSupported) {
      return;
    }
    Map<String, Object> data = new HashMap<>();
    data.put("route", uniqueId);
    mMethodChannel.invokeMethod("popFlutter", data, null);
    mRouteClients.remove(uniqueId);
  }

  /**
   * The client is removed at once, but the engine is destroyed only after Dart replies with
   * success. The error and notImplemented replies just log.
   */
  public void onContainerDestroy(final String uniqueRouteName, final String viewToken) {
    if (PatchProxy.proxy(new Object[]{uniqueRouteName, viewToken}, this, changeQuickRedirect, false, 23625).isSupported) {
      return;
    }
    Map<String, Object> data = new HashMap<>();
    data.put("route", uniqueRouteName);
    mRouteClients.remove(uniqueRouteName);
    mMethodChannel.invokeMethod("containerDestroy", data, new MethodChannel.Result() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void success(Object o) {
        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 23603).isSupported) {
          return;
        }
        Log.i(TAG, "containerDestroy success: ");
        // Engines are keyed by the view token, with the route name as the fallback. For example,
        // token null and route "page_1" destroys the engine for "page_1"; if both are null,
        // nothing is destroyed.
        String finalViewToken = viewToken;
        if (finalViewToken == null) {
          finalViewToken = uniqueRouteName;
        }
        if (finalViewToken != null) {
          FlutterEngineBinding.getInstance().destroyEngine(finalViewToken);
        }

      }

      @Override
      public void error(String s, String s1, Object o) {
        if (PatchProxy.proxy(new Object[]{s, s1, o}, this, changeQuickRedirect, false, 23602).isSupported) {
          return;
        }
        Log.i(TAG, "containerDestroy error: ");
      }

      @Override
      public void notImplemented() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 23601).isSupported) {
          return;
        }
        Log.i(TAG, "containerDestroy notImplemented: ");
      }
    });
  }

  /**
   * Sends the numeric state from state.getState() for the route, so state must not be null.
   */
  public void postLifecycle(String uniqueRouteName, LifecycleState state) {
    if (PatchProxy.proxy(new Object[]{uniqueRouteName, state}, this, changeQuickRedirect, false, 23634).isSupported) {
      return;
    }
    Map<String, Object> data = new HashMap<>();
    data.put("route", uniqueRouteName);
    data.put("state", state.getState());
    mMethodChannel.invokeMethod("lifecycle", data, null);
  }

  /**
   * Converts each entry with toMap in order and sends the list with its stack id. entries must not
   * be null.
   */
  public void postActivityHistory(String stackId, List<ActivityStackSyncer.Entry> entries) {
    if (PatchProxy.proxy(new Object[]{stackId, entries}, this, changeQuickRedirect, false, 23618).isSupported) {
      return;
    }
    Map<String, Object> data = new HashMap<>();
    List<Map<String, Object>> list = new ArrayList<>(entries.size());
    for (ActivityStackSyncer.Entry entry : entries) {
      list.add(entry.toMap());
    }
    data.put("stackId", stackId);
    data.put("list", list);
    mMethodChannel.invokeMethod("nativeHistoryChanged", data, null);
  }


  /**
   * Needs an Activity to open a native route. It takes the registrar's activity first, then the
   * top entry tracked by ActivityStackSyncer. If neither exists it reposts itself every 10 ms with
   * times increased by one. Called with 0, attempts 0 to 4 each reschedule, and attempt 5 replies
   * with an error, giving about 50 ms of waiting. The return value only describes the current
   * attempt. The result is answered once: with an error at the limit, or with success once an
   * activity is found.
   */
  private boolean tryWaitActvityHandleNativeRoute(final int times, final MethodCall call, final MethodChannel.Result result) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(times), call, result}, this, RouteAppPlugin.changeQuickRedirect, false, 23617);
    if (proxy.isSupported) {
      return ((Boolean) proxy.result).booleanValue();
    } else {
      VesselLog.i(TAG, "tryWaitActvity times : " + times);
      Activity activity = mRegistrar.activity();
      if (activity == null) {
        // Used when the registrar has no activity attached; the argument true is passed through to
        // the syncer's lookup.
        ActivityStackSyncer.Entry topEntry = ActivityStackSyncer.getInstance().getTopActivityEntry(true);
        if (topEntry != null) {
          activity = topEntry.getActivity();
        }
      }
      if (activity == null) {
        if (times >= TRY_WAIT_ACTIVITY_MAX_TIMES) {
          result.error("1", "NativeRouteHandler is not registered", null);
          return false;
        } else {
          if (times < TRY_WAIT_ACTIVITY_MAX_TIMES) {
            ThreadUtil.sHandler.postDelayed(new Runnable() {
              public static ChangeQuickRedirect changeQuickRedirect;

              @Override
              public void run() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 23604).isSupported) {
                  return;
                }
                tryWaitActvityHandleNativeRoute(times + 1, call, result);
              }
            }, 10);
          }
          return false;
        }
      } else {
        // Both arguments are read from the Dart call and passed straight to the registered
        // handler.
        String url = call.argument("openUrl");
        Map<String, Object> extras = call.argument("extras");
        sNativeRouteHandler.handleNativeRoute(activity, url, extras);
        result.success(null);
        return true;
      }
    }
  }

  /**
   * Highest attempt number allowed before openNativeRoute fails.
   */
  private static final int TRY_WAIT_ACTIVITY_MAX_TIMES = 5;



  /**
   * Dispatches incoming calls by method name. Every branch replies through result, and unknown
   * names get notImplemented.
   */
  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    if (PatchProxy.proxy(new Object[]{call, result}, this, changeQuickRedirect, false, 23629).isSupported) {
      return;
    }
    // Read once here. Only shouldHideStatusBar uses it, and it may be null.
    Activity activity = mRegistrar.activity();
    if (call.method.equals("getPlatformVersion")) {
      result.success("Android " + android.os.Build.VERSION.RELEASE);
    } else if (call.method.equals("destroyFlutterView")) {
      result.success(null);
    } else if (call.method.equals("onRouteChannelReady")) {
      // Catches the previous value before setting the flag. A ready that arrives while already
      // ready makes each live client get onHotRestart instead of onRouteChannelReady.
      boolean isHotRestart = mIsRouteChannelReady;
      mIsRouteChannelReady = true;
      for (WeakReference<IRouteCallback> callback : mRouteClients.values()) {
        IRouteCallback routeCallback = callback.get();
        if (routeCallback != null) {
          if (isHotRestart) {
            routeCallback.onHotRestart();
          } else {
            routeCallback.onRouteChannelReady();
          }
        }
      }
      // The web server is started only after every live client has been notified.
      controlWebServer(true);
      result.success(null);
    } else if (call.method.equals("openNativeRoute")) {
      // With no handler registered, the call fails at once without waiting for an activity.
      if (sNativeRouteHandler != null) {
        tryWaitActvityHandleNativeRoute(0, call, result);
      } else {
        result.error("1", "NativeRouteHandler is not registered", null);
      }
    } else if (call.method.equals("historyChanged")) {
      // Parses the history only if some listener exists in this instance or in the shared manager.
      // Each map becomes a Route, and is_guard is true only for the string "1". stackId comes from
      // the first entry with a non-null stack_id.
      if (mHistoryListenManager.hasListener() || RouteHistoryListenManager.getInstance().hasListener()) {
        List<Map<String, Object>> list = call.arguments();
        List<Route> routes = new LinkedList<>();
        String stackId = null;
        for (Map<String, Object> map : list) {
          routes.add(new Route((String) map.get("name"), (String) map.get("type"), "1".equals(map.get("is_guard"))));
          if (stackId == null) {
            stackId = (String) map.get("stack_id");
          }
        }
        mHistoryListenManager.notifyListeners(routes, stackId);
        RouteHistoryListenManager.getInstance().notifyListeners(routes, stackId);
      }
      result.success(null);
    } else if (call.method.equals("shouldHideStatusBar")) {
      // A missing flag or a missing activity leaves the window unchanged, but the call still
      // succeeds.
      Boolean shouldHideStatusBar = call.argument("shouldHideStatusBar");
      if (shouldHideStatusBar != null && activity != null) {
        if (shouldHideStatusBar) {
          activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
          activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
      }
      result.success(null);
    } else if (call.method.equals("popFlutterView")) {
      // Asks the client to finish its page with the given params. The entry is removed even if the
      // client was already collected.
      String routeName = call.argument("routeName");
      WeakReference<IRouteCallback> ref = mRouteClients.get(routeName);
      if (ref != null) {
        IRouteCallback callback = ref.get();
        if (callback != null) {
          Map<String, Object> params = call.argument("params");
          callback.finishPage(params);
        }
        mRouteClients.remove(routeName);
      }
      result.success(null);
    } else if (call.method.equals("popNativeView")) {
      // Finishes the native activity that ActivityStackSyncer knows by this id.
      String id = call.argument("id");
      ActivityStackSyncer.getInstance().finishNativeActivity(id);
      result.success(null);
    } else if(call.method.equals("hideCoverView")) {
      // Unlike popFlutterView, this keeps the client registered.
      String routeName = call.argument("routeName");
      WeakReference<IRouteCallback> ref = mRouteClients.get(routeName);
      if (ref != null) {
        IRouteCallback callback = ref.get();
        if(callback != null){
          callback.hideCoverView();
        }
      }
      result.success(null);
    } else if(call.method.equals("replaceContainerRouteName")) {
      // Moves a client to a new route name. If no client is registered under the previous name, or
      // no new name is given, it replies success and changes nothing.
      String previous = call.argument("previous");
      WeakReference<IRouteCallback> ref = mRouteClients.get(previous);
      if(ref == null) {
        result.success(null);
        return;
      }
      String newName = call.argument("new");
      if(newName == null) {
        result.success(null);
        return;
      }

      // The same weak reference is re-keyed, and only IRouteCallback2 clients are told their new
      // name.
      mRouteClients.remove(previous);
      mRouteClients.put(newName, ref);
      IRouteCallback clientRef = ref.get();
      if(clientRef != null && clientRef instanceof IRouteCallback2) {
        IRouteCallback2 client = (IRouteCallback2) clientRef;
        client.updateUniqueRouteName(newName);
      }
      result.success(null);
    } else {
      result.notImplemented();
    }
  }

  /**
   * Returns destroy settings for the given page. The shown code stores the provider and never
   * calls it.
   */
  public interface IDestroyConfigProvider {
    RouteDestroyConfig getDestroyConfig(String closePage);
  }

  /**
   * One history entry built from the name, type and is_guard fields of a historyChanged map.
   */
  public static class Route {
    public final String name;
    public final String type;

    public final boolean isGuard;

    public Route(String name, String type, boolean isGuard) {
      this.name = name;
      this.type = type;
      this.isGuard = isGuard;
    }
  }

  /**
   * Receives the parsed route list whenever Dart reports a history change.
   */
  public interface IRouteHistoryListener {
    void onRouteHistoryChanged(List<Route> list);
  }

  /**
   * Called with the Flutter view so plugins can be registered on it.
   */
  public interface IPluginRegistrantCallback {
    void onRegisterPlugins(View flutterView);
  }

  /**
   * Extends the client contract so it can be told when replaceContainerRouteName renames its
   * container.
   */
  public interface IRouteCallback2 extends IRouteCallback {
    void updateUniqueRouteName(String routeName);
  }

  /**
   * Contract for a container registered under a route name. Each method is called from the
   * matching incoming call.
   */
  public interface IRouteCallback {
    void finishPage(Map<String, Object> params);

    void onRouteChannelReady();

    void onHotRestart();

    void hideCoverView();
  }

  /**
   * Notified with the route name and view when FlutterViewManager creates or destroys a view.
   */
  public interface IFlutterViewListener {
    void onFlutterViewCreated(String uniqueRouteName, View flutterView);

    void onFlutterViewDestroyed(String uniqueRouteName, View flutterView);
  }

  /**
   * Notified with the route name, engine and plugin registry when an engine is created or
   * destroyed.
   */
  public interface IFlutterEngineListener {
    void onFlutterEngineCreated(String uniqueRouteName, FlutterEngine engine, PluginRegistry registry);

    void onFlutterEngineDestroyed(String uniqueRouteName, FlutterEngine engine, PluginRegistry registry);
  }

}
