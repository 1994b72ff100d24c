/*
 * Connects the Flutter side to PiP. Method-channel calls start and stop PiP and check support; the
 * event channel streams play/pause changes, positions and changes to the user's PiP permission.
 * The static manager is shared with PiPActivity, and startPip makes this instance its listener, so
 * manager callbacks become events (posted through a main-thread handler) or method calls back to
 * Dart. The static currentItem holds the last started item and is refreshed from the manager when
 * PiP stops.
 */
package com.alvabex.xg_base_video_player.picture_in_picture;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Process;
import android.provider.Settings;

import com.alvabex.xg_base_video_player.datasource.PlaySource;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class PiPPlugin implements
  MethodChannel.MethodCallHandler,
  PiPManager.PiPListener {

  /**
   * Static so PiPActivity can reach the same instance through a static import.
   */
  public static PiPManager manager = new PiPManager();
  private static PiPItem currentItem;
  private AppOpsManager.OnOpChangedListener opChangedListener;

  /**
   * Set while Dart listens and null otherwise; sendEvent drops events while it is null.
   */
  private EventChannel.EventSink eventSink;

  final PiPHost host;
  final MethodChannel methodChannel;
  final EventChannel eventChannel;

  /**
   * Bound to the main looper because manager callbacks can arrive on PiPActivity's timer thread,
   * while event-sink calls must run on the main thread.
   */
  private final Handler handler;

  public PiPPlugin(PiPHost host, EventChannel eventChannel, MethodChannel methodChannel) {

    this.host = host;

    this.methodChannel = methodChannel;
    methodChannel.setMethodCallHandler(this);

    assert eventChannel != null;
    this.eventChannel = eventChannel;
    eventChannel.setStreamHandler(new EventChannel.StreamHandler() {

      @Override
      public void onListen(Object args, EventChannel.EventSink sink) {
        eventSink = sink;
      }

      @Override
      public void onCancel(Object args) {
        eventSink = null;
      }
    });

    Context context = host.getContext();
    handler = new Handler(context.getMainLooper());

    watchPipPermission();
  }

  @TargetApi(Build.VERSION_CODES.O)
  void watchPipPermission() {

    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      return;
    }

    AppOpsManager appOpsManager = (AppOpsManager) host.getContext().getSystemService(Context.APP_OPS_SERVICE);

    if (appOpsManager == null) {
      return;
    }

    opChangedListener = new AppOpsManager.OnOpChangedListener() {

      @Override
      public void onOpChanged(String op, String packageName) {
        // Any change to the watched op triggers a recheck, and the event reports whether the mode
        // is now MODE_ALLOWED.
        int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
          Process.myUid(), host.getContext().getPackageName());

        Map<String, Object> event = new HashMap<>();
        event.put("event", "userTogglePiP");
        event.put("allowed", mode == AppOpsManager.MODE_ALLOWED);
        sendEvent(event);
      }
    };
    appOpsManager.startWatchingMode(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, host.getContext().getPackageName(), opChangedListener);
  }

  /**
   * The plugin instance that starts PiP becomes the manager's listener, replacing any earlier
   * instance.
   */
  void ensureListener() {
    manager.setListener(this);
  }

  /**
   * Stops the app-op watch that the constructor started; called when the engine detaches.
   */
  @TargetApi(Build.VERSION_CODES.O)
  public void release() {
    if (opChangedListener == null) {
      return;
    }
    AppOpsManager appOpsManager = (AppOpsManager) host.getContext().getSystemService(Context.APP_OPS_SERVICE);
    if (appOpsManager != null) {
      appOpsManager.stopWatchingMode(opChangedListener);
    }
    opChangedListener = null;
  }

  void startPip(PiPItem item, long textureId, MethodChannel.Result result) {

    // Rejects with code 10009 while a window is showing, 10008 without the system PiP feature and
    // 10010 without an activity.
    if (manager.isInPictureInPicture()) {
      result.error("10009",
        "PiP 窗口正在显示，无法开启新的 PiP 窗口",
        null);
      return;
    }

    if (!host.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
      result.error("10008",
        "当前设备不支持画中画功能",
        null);
      return;
    }

    Activity activity = host.getActivity();

    if (activity == null) {
      result.error("10010",
        "没有找到 Flutter Activity 无法启动画中画",
        null);
      return;
    }

    // Registered before launch so onPipStarted from the new activity reaches this instance.
    ensureListener();

    currentItem = item;

    PlaySource source = host.getPlaySource(textureId);

    manager.startPiPActivity(activity, currentItem, source);
    result.success(null);
  }

  /**
   * Copies the manager's position and paused flag into currentItem before finishing, then returns
   * that item for Dart.
   */
  PiPItem stopPip() {
    syncItemState();
    manager.finishActivity();
    return currentItem;
  }

  void openPipSettings() {
    // The PiP settings screen exists only on API 28 and later; it opens for this app through a
    // package URI.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
      return;
    }

    Activity activity = host.getActivity();
    if (activity == null) {
      return;
    }

    Intent intent = new Intent(Settings.ACTION_PICTURE_IN_PICTURE_SETTINGS);

    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
    activity.startActivity(intent);
  }

  /**
   * Needs currentItem, which only startPip sets.
   */
  void syncItemState() {
    currentItem.positionInMS = manager.getPosition();
    currentItem.isPaused = manager.isPaused();
  }

  @TargetApi(Build.VERSION_CODES.O)
  @SuppressWarnings("ConstantConditions")
  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {

    switch (call.method) {
      case "startPiP": {
        // textureId is required (error 10011); missing position, width and height default to 0, 16
        // and 9. The same id serves as the item id and as the key passed to getPlaySource.
        Integer playerId = call.argument("textureId");
        if (playerId == null) {
          result.error("10011",
            "开启画中画功能必须提供当前播放器的 texture id",
            null);
          return;
        }

        Integer position = call.argument("positionInMS");
        Integer width = call.argument("width");
        Integer height = call.argument("height");

        PiPItem item = new PiPItem(
          (int) playerId,
          position != null ? position : 0L,
          width != null ? width : 16,
          height != null ? height : 9,
          false);

        startPip(item, playerId, result);

        break;
      }
      case "stopPiP": {
        PiPItem item = stopPip();
        result.success(item.toMap());
        break;
      }
      case "isPiPSupported": {
        // Returns false below API 26; if there is no AppOpsManager, returns whether the device has
        // the feature; otherwise true only when the op mode is MODE_ALLOWED.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
          result.success(false);
          return;
        }

        AppOpsManager appOpsManager = (AppOpsManager) this.host.getContext().getSystemService(Context.APP_OPS_SERVICE);
        if (appOpsManager == null) {
          result.success(this.host.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE));
          return;
        }
        int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
          Process.myUid(), this.host.getContext().getPackageName());
        if (mode != AppOpsManager.MODE_ALLOWED) {
          result.success(false);
          return;
        }

        result.success(true);
        break;
      }
      case "isPiPPossible": {
        // Always answers true.
        result.success(true);
        break;
      }
      case "requestPiPPermission": {
        // Reports true even when openPipSettings returns without opening anything.
        openPipSettings();
        result.success(true);
        break;
      }
      default: {
        result.notImplemented();
      }
    }
  }

  void sendEvent(final Map<String, Object> event) {
    if (this.eventSink == null) {
      return;
    }
    this.handler.post(new Runnable() {

      @Override
      public void run() {
        // The sink is read again inside the runnable because onCancel may have cleared it before
        // the post runs.
        EventChannel.EventSink sink = PiPPlugin.this.eventSink;
        if (sink != null) {
          sink.success(event);
        }
      }
    });
  }

  @Override
  public void onPlay() {
    Map<String, Object> event = new HashMap<>();
    event.put("event", "updateControlStatus");
    // Status 0 means playing, and onPause sends 1.
    event.put("status", 0);
    sendEvent(event);
  }

  @Override
  public void onPause() {
    Map<String, Object> event = new HashMap<>();
    event.put("event", "updateControlStatus");
    event.put("status", 1);
    sendEvent(event);
  }

  @Override
  @SuppressWarnings("ConstantConditions")
  public void onPipStarted() {
    this.methodChannel.invokeMethod("PiPDidStart", null);
  }

  @Override
  @SuppressWarnings("ConstantConditions")
  public void onPipStopped(boolean notify) {

    // restoreUserInterface, carrying the synced item, is sent only when stopPip was told to bring
    // the app back; PiPDidStop is always sent.
    if (notify) {
      syncItemState();
      methodChannel.invokeMethod("restoreUserInterface", currentItem.toMap());
    }

    methodChannel.invokeMethod("PiPDidStop", null);
  }

  @Override
  public void onPositionChanged(long positionInMS) {
    // Sent for each 500 ms position report from PiPActivity, in milliseconds.
    Map<String, Object> event = new HashMap<>();
    event.put("event", "updatePosition");
    event.put("positionInMS", positionInMS);
    sendEvent(event);
  }
}
