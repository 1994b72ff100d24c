/*
 * Tracks connectivity changes for the whole process through a lazily created singleton. The
 * constructor registers a broadcast receiver on the application context and reads the current
 * network type. Each connectivity broadcast re-reads the type, stores it and passes it to every
 * registered listener. Listeners are held weakly, so a listener that nothing else references drops
 * out without being removed. Because registerReceiver is given no handler, onReceive runs on the
 * main thread.
 */
package com.bytedance.ug.sdk.tools.qrscan.impl.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ug.sdk.tools.qrscan.impl.utils.NetworkUtils;

public class NetworkStatusMonitor {
    public static ChangeQuickRedirect patchRedirect;
    private static NetworkStatusMonitor instance = null;
    BroadcastReceiver receiver;
    final Context appContext;
    boolean registered = false;
    /**
     * MOBILE is only a starting value; the constructor overwrites it before the instance is
     * returned.
     */
    NetworkUtils.NetworkType networkType = NetworkUtils.NetworkType.MOBILE;

    /**
     * A listener with no other strong reference can be collected and will then stop receiving
     * updates.
     */
    private WeakSet<NetworkListener> listeners = new WeakSet<>();

    private NetworkStatusMonitor(Context context) {
        appContext = context.getApplicationContext();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        receiver = new BroadcastReceiver() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onReceive(Context context, Intent intent) {
                if (PatchProxy.proxy(new Object[]{context, intent}, this, patchRedirect, false, 57306).isSupported) {
                    return;
                }
                // Only the connectivity action is handled, even though the filter already limits
                // the receiver to it.
                if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                    // A failure while reading the type or inside a listener is logged and
                    // swallowed, so the receiver survives a bad listener. Listeners after the one
                    // that threw are skipped for that broadcast.
                    try {
                        networkType = NetworkUtils.getNetworkType(appContext);
                        notifyListeners(networkType);
                    } catch (Exception exception) {
                        Log.w("NetworkStatusSingleton", "receive connectivity exception: " + exception);
                    }
                }
            }
        };
        // If registration fails, the instance still works but never hears of changes; registered
        // records which case applies.
        try {
            appContext.registerReceiver(receiver, intentFilter);
            registered = true;
        } catch (Throwable throwable) {
            registered = false;
        }

        networkType = NetworkUtils.getNetworkType(appContext);
    }

    public synchronized static NetworkStatusMonitor getInstance(Context context) {
        PatchProxyResult r = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 57307);
        if (r.isSupported) {
            return (NetworkStatusMonitor) r.result;
        }
        // Only the context from the first call is used. Later calls return the same instance
        // whatever context they pass.
        if (instance == null) {
            instance = new NetworkStatusMonitor(context);
        }
        return instance;
    }

    public void addListener(NetworkListener networkListener) {
        if (PatchProxy.proxy(new Object[]{networkListener}, this, patchRedirect, false, 57312).isSupported) {
            return;
        }
        // The instanceof check also rejects null, because instanceof is false for null.
        if (networkListener instanceof NetworkStatusMonitor.NetworkListener) {
            listeners.add(networkListener);
        }
    }

    public void removeListener(NetworkListener networkListener) {
        if (PatchProxy.proxy(new Object[]{networkListener}, this, patchRedirect, false, 57309).isSupported) {
            return;
        }
        if (networkListener instanceof NetworkStatusMonitor.NetworkListener) {
            listeners.remove(networkListener);
        }
    }

    public interface NetworkListener {
        void onNetworkChanged(NetworkUtils.NetworkType t);
    }

    private void notifyListeners(NetworkUtils.NetworkType t) {
        if (PatchProxy.proxy(new Object[]{t}, this, patchRedirect, false, 57311).isSupported) {
            return;
        }
        WeakSet<NetworkListener> listenerWeakSet = this.listeners;
        if (listenerWeakSet == null) {
            return;
        }
        // Iteration walks the WeakSet snapshot, so a listener can add or remove listeners during
        // the callback without breaking the loop.
        for (NetworkListener l : listeners) {
            if (l != null) {
                l.onNetworkChanged(t);
            }
        }
    }
}
