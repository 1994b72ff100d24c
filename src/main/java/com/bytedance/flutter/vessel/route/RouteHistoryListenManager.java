/*
 * Keeps one shared set of route history listeners in two groups: a global list told about every
 * change, and lists keyed by stack name. Stack listeners can be added only while
 * ActivityStackSyncer.isMultiStackEnabled is true and are notified only while it is true.
 * notifyListeners passes the same history list to all global listeners first and then to those of
 * the named stack. The collections are a plain LinkedList and HashMap with no locking in this
 * class.
 */
package com.bytedance.flutter.vessel.route;

import com.bytedance.flutter.vessel.utils.log.VesselLog;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class RouteHistoryListenManager {

    private static final String TAG = "RouteHistoryListenManager";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The instance is built once, by class initialization on the first getInstance call.
     */
    private static class Singleton {

        private final static RouteHistoryListenManager instance = new RouteHistoryListenManager();

    }

    public static RouteHistoryListenManager getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 23637);
        if (proxy.isSupported) {
            return (RouteHistoryListenManager) proxy.result;
        }
        return Singleton.instance;
    }

    /**
     * Duplicates are kept, so a listener added twice is notified twice for each change.
     */
    private final List<RouteAppPlugin.IRouteHistoryListener> mRouteHistoryListeners = new LinkedList<>();
    private final Map<String, List<RouteAppPlugin.IRouteHistoryListener>> mStackRouteHistoryListeners = new HashMap<>();

    /**
     * Package-private, so other classes in this package can create instances separate from the one
     * returned by getInstance.
     */
    RouteHistoryListenManager() {
    }

    public void addListener(RouteAppPlugin.IRouteHistoryListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 23636).isSupported) {
            return;
        }
        mRouteHistoryListeners.add(listener);
    }

    public void addListener(
            String stackName, RouteAppPlugin.IRouteHistoryListener listener) {
        if (PatchProxy.proxy(new Object[]{stackName, listener}, this, changeQuickRedirect, false, 23635).isSupported) {
            return;
        }
        // Without multi-stack support the listener is dropped after logging an error rather than
        // stored.
        if (!ActivityStackSyncer.isMultiStackEnabled) {
            VesselLog.e(TAG, "ActivityStackSyncer.enableMultiStack() is needed.");
            return;
        }
        List<RouteAppPlugin.IRouteHistoryListener> listeners = mStackRouteHistoryListeners.get(stackName);
        if (listeners == null) {
            // Creates the list for a stack name the first time a listener is added to it.
            mStackRouteHistoryListeners.put(stackName, listeners = new LinkedList<>());
        }
        listeners.add(listener);
    }

    public void removeListener(RouteAppPlugin.IRouteHistoryListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 23639).isSupported) {
            return;
        }
        // List.remove drops only the first matching entry, so a listener added twice must be
        // removed twice.
        mRouteHistoryListeners.remove(listener);
    }

    public void removeListener(
            String stackName, RouteAppPlugin.IRouteHistoryListener listener) {
        if (PatchProxy.proxy(new Object[]{stackName, listener}, this, changeQuickRedirect, false, 23638).isSupported) {
            return;
        }
        List<RouteAppPlugin.IRouteHistoryListener> listeners = mStackRouteHistoryListeners.get(stackName);
        if (listeners == null) {
            return;
        }
        listeners.remove(listener);
        // An emptied stack list is removed so that hasListener reports only stacks that still have
        // listeners.
        if (listeners.isEmpty()) {
            mStackRouteHistoryListeners.remove(stackName);
        }
    }

    public boolean hasListener() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23641);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        // Counts stack entries whatever the current value of isMultiStackEnabled.
        return !mRouteHistoryListeners.isEmpty() || !mStackRouteHistoryListeners.isEmpty();
    }

    /**
     * Listeners must not add or remove listeners from inside onRouteHistoryChanged, because the
     * for-each iterators over these LinkedLists would then throw ConcurrentModificationException.
     */
    public void notifyListeners(List<RouteAppPlugin.Route> history, String stackName) {
        if (PatchProxy.proxy(new Object[]{history, stackName}, this, changeQuickRedirect, false, 23640).isSupported) {
            return;
        }
        for (RouteAppPlugin.IRouteHistoryListener listener : mRouteHistoryListeners) {
            listener.onRouteHistoryChanged(history);
        }
        // Stack listeners are skipped while multi-stack is disabled, even if some were registered
        // earlier.
        if (ActivityStackSyncer.isMultiStackEnabled) {
            final List<RouteAppPlugin.IRouteHistoryListener> listeners = mStackRouteHistoryListeners.get(stackName);
            if (listeners != null) {
                for (RouteAppPlugin.IRouteHistoryListener listener : listeners) {
                    listener.onRouteHistoryChanged(history);
                }
            }
        }
    }

}
