/*
 * Keeps one process-wide fan-out point for wschannel callbacks. getInstance lazily creates the
 * single broadcaster, the plugin adds and removes per-subscription listeners, and each connect
 * event or message received here is passed to every listener registered at that moment, in the
 * order they were added. All list reads and writes happen while holding the instance lock.
 */
package com.bytedance.flutter.wschannel;

import com.bytedance.common.wschannel.app.WsChannelListener;
import com.bytedance.common.wschannel.event.ConnectEvent;
import com.bytedance.common.wschannel.model.WsChannelMsg;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

import org.json.JSONObject;

/**
 * Proxy to broadcast Event from [WsChannelListener] to {@link WsChannelListener} instances
 */
public class WsEventBroadcaster implements WsChannelListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile WsEventBroadcaster instance;
    /**
     * Guarded by the instance lock in every method here; duplicates are allowed, so a listener
     * added twice is called twice and one remove drops only one copy.
     */
    List<WsChannelListener> listeners = new ArrayList<>();

    public static WsEventBroadcaster getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 24185);
        if (proxyResult.isSupported) {
            return (WsEventBroadcaster) proxyResult.result;
        }
        if (instance == null) {
            synchronized (WsEventBroadcaster.class) {
                if (instance == null) {
                    instance = new WsEventBroadcaster();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain a broadcaster.
     */
    private WsEventBroadcaster() {

    }

    public synchronized void addListener(WsChannelListener captureHandler) {
        if (PatchProxy.proxy(new Object[]{captureHandler}, this, changeQuickRedirect, false, 24182).isSupported) {
            return;
        }
        this.listeners.add(captureHandler);
    }

    public synchronized void removeListener(WsChannelListener captureHandler) {
        if (PatchProxy.proxy(new Object[]{captureHandler}, this, changeQuickRedirect, false, 24184).isSupported) {
            return;
        }
        if (captureHandler != null) {
            this.listeners.remove(captureHandler);
        }
    }

    @Override
    public void onReceiveConnectEvent(ConnectEvent event, JSONObject json) {
        if (PatchProxy.proxy(new Object[]{event, json}, this, changeQuickRedirect, false, 24183).isSupported) {
            return;
        }
        // The lock is held for the whole loop, so listeners run one at a time and other threads'
        // add or remove calls wait until it ends. The loop walks a copy of the list, so a
        // listener changing the list inside its own callback does not stop delivery to the
        // remaining listeners.
        synchronized (this) {
            try {
                for (WsChannelListener captureHandler : new ArrayList<>(this.listeners)) {
                    captureHandler.onReceiveConnectEvent(event, json);
                }
            } catch (ConcurrentModificationException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onReceiveMsg(WsChannelMsg requestBuilder) {
        if (PatchProxy.proxy(new Object[]{requestBuilder}, this, changeQuickRedirect, false, 24186).isSupported) {
            return;
        }
        // Delivers messages the same way as connect events: under the lock, over a snapshot of the
        // list, in insertion order.
        synchronized (this) {
            try {
                for (WsChannelListener captureHandler : new ArrayList<>(this.listeners)) {
                    captureHandler.onReceiveMsg(requestBuilder);
                }
            } catch (ConcurrentModificationException e) {
                e.printStackTrace();
            }
        }
    }

}
