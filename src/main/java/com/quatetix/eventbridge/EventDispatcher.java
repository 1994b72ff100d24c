/*
 * Forwards native events to a Flutter event channel as maps tagged with a methodName entry, and
 * buffers them until a listener is attached. sendEvent posts each event to the main looper, where
 * deliver either queues it while no sink exists or sends the queued events in order and then the
 * new one. When a listener subscribes, the sink is stored and a posted flush drains the queue;
 * cancelling clears the sink so later events queue again. Nothing can be sent until
 * registerChannel has set up the channel and a listener has subscribed.
 */
package com.quatetix.eventbridge;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;

import java.util.LinkedList;
import java.util.Map;

public class EventDispatcher {

  // Hot-patch redirect; when a patch supports a method, the original body is skipped.
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Set by onListen and cleared by onCancel; while it is null, deliver queues events instead of
   * sending them.
   */
  private EventChannel.EventSink sink;
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  // Events raised before a listener is attached are buffered here.
  private final LinkedList<Map<String, Object>> pendingEvents = new LinkedList<>();

  public void registerChannel(BinaryMessenger messenger, String channelName) {
    if (PatchProxy.proxy(new Object[]{messenger, channelName}, this, changeQuickRedirect, false, 3170).isSupported) {
      return;
    }
    EventChannel eventChannel = new EventChannel(messenger, channelName);
    eventChannel.setStreamHandler(new EventChannel.StreamHandler() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void onListen(Object arguments, EventChannel.EventSink events) {
        if (PatchProxy.proxy(new Object[]{arguments, events}, this, changeQuickRedirect, false, 3166).isSupported) {
          return;
        }
        sink = events;
        // Posting the flush keeps queue draining on the main thread, the same thread deliver runs
        // on, so events leave in the order they were queued.
        mainHandler.post(this::flushPending);
      }

      private void flushPending() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3167).isSupported) {
          return;
        }
        while (sink != null && !pendingEvents.isEmpty()) {
          sink.success(pendingEvents.getFirst());
          pendingEvents.removeFirst();
        }
      }

      @Override
      public void onCancel(Object arguments) {
        if (PatchProxy.proxy(new Object[]{arguments}, this, changeQuickRedirect, false, 3168).isSupported) {
          return;
        }
        sink = null;
      }
    });
  }

  void sendEvent(String methodName, Map<String, Object> arguments) {
    if (PatchProxy.proxy(new Object[]{methodName, arguments}, this, changeQuickRedirect, false, 3169).isSupported) {
      return;
    }
    Log.d(getClass().toString(), methodName);
    // The caller's map is changed in place, and an existing methodName key is overwritten.
    arguments.put("methodName", methodName);
    mainHandler.post(() -> this.deliver(arguments));
  }

  private void deliver(Map arguments) {
    if (PatchProxy.proxy(new Object[]{arguments}, this, changeQuickRedirect, false, 3171).isSupported) {
      return;
    }
    if (sink == null) {
      pendingEvents.add(arguments);
      return;
    }
    // Queued events go out first, so a new event never overtakes older ones.
    while (!pendingEvents.isEmpty()) {
      sink.success(pendingEvents.getFirst());
      pendingEvents.removeFirst();
    }
    sink.success(arguments);
  }
}
