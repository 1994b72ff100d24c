/*
 * Tracks one Android cellular network with internet capability and relays its state to native code
 * through a long handle. create returns an instance only on API 26 and above. init stores the
 * handle and requests the network with this object as the callback, and unInit unregisters it. The
 * framework callbacks record the first network seen, learn its interface name, and report
 * available, lost, unavailable and blocked events natively. bindSocketToNetwork ties a raw socket
 * to the recorded network. Every method synchronizes on the instance, so callbacks and callers
 * never interleave.
 */
package com.bytedance.realx;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.realx.base.RXLogging;

import org.webrtc.ContextUtils;

public class CellularUtility extends ConnectivityManager.NetworkCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final static String TAG = "CellularUtility";
    private ConnectivityManager connectivityManager = null;
    /**
     * First network delivered by onAvailable. It is cleared by onLost for that same network and by
     * unInit, and bindSocketToNetwork uses it.
     */
    private Network network = null;
    /**
     * Interface name of the tracked network, set in onLinkPropertiesChanged and passed with each
     * native report.
     */
    private String ifName;
    /**
     * shouldEmitAvailable holds back the native available report until the interface name is
     * known.
     */
    private Boolean inited = false, shouldEmitAvailable = false;
    /**
     * Native handle; 0 means there is no target, and every native report is skipped while it is 0.
     */
    private long callback = 0;

    public static CellularUtility create() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 48399);
        if (result.isSupported) {
            return (CellularUtility) result.result;
        }
        // On older releases null is returned, so callers must check the result before use.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            RXLogging.w(TAG, "cellular_utility create");
            return new CellularUtility();
        }
        return null;
    }

    public synchronized void init(long callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 48401).isSupported) {
            return;
        }
        // Repeated init calls are ignored until unInit clears the flag. If requestNetwork throws,
        // inited stays false and a later call retries.
        if (!inited) {
            try {
                RXLogging.w(TAG, "cellular_utility init");
                this.callback = callback;
                this.connectivityManager = (ConnectivityManager) ContextUtils.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkRequest request = new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build();
                connectivityManager.requestNetwork(request, this);
                inited = true;
                RXLogging.w(TAG, "cellular_utility init, connectivity manager: " + connectivityManager.toString() + ", network request: " + request.toString());
            } catch (Exception e) {
                RXLogging.w(TAG, "cellular_utility init exception: " + e.toString());
            }
        }
    }

    public synchronized void unInit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48407).isSupported) {
            return;
        }
        try {
            if (inited) {
                connectivityManager.unregisterNetworkCallback(this);
                connectivityManager = null;
                network = null;
                callback = 0;
                inited = false;
                RXLogging.w(TAG, "cellular_utility uninit");
            }
        } catch (Exception e) {
            RXLogging.w(TAG, "cellular_utility uninit exception: " + e.toString());
        }
    }

    @Override
    public synchronized void onAvailable(Network network) {
        if (PatchProxy.proxy(new Object[]{network}, this, changeQuickRedirect, false, 48400).isSupported) {
            return;
        }
        RXLogging.w(TAG, "cellular_utility on available, network: " + network.toString());
        // Only the first network is kept; later onAvailable calls are ignored until onLost or
        // unInit clears it.
        if (this.network == null) {
            this.network = network;
            this.shouldEmitAvailable = true;
        }
    }

    @Override
    public synchronized void onUnavailable() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48404).isSupported) {
            return;
        }
        RXLogging.w(TAG, "cellular_utility on unavailable");
        if (callback != 0) {
            NativeCellularFunctions.nativeOnNetworkUnavailable(callback);
        }
    }

    @Override
    public synchronized void onLost(Network network) {
        if (PatchProxy.proxy(new Object[]{network}, this, changeQuickRedirect, false, 48406).isSupported) {
            return;
        }
        RXLogging.w(TAG, "cellular_utility on lost, network: " + network.toString());
        // Losses of any other network are only logged.
        if (network.equals(this.network)) {
            this.network = null;
            if (callback != 0) {
                NativeCellularFunctions.nativeOnNetworkLost(ifName, callback);
            }
        }
    }

    @Override
    public synchronized void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        if (PatchProxy.proxy(new Object[]{network, networkCapabilities}, this, changeQuickRedirect, false, 48408).isSupported) {
            return;
        }
        RXLogging.w(TAG, "cellular_utility on capabilities changed, network: " + network.toString() + ", capabilities: " + networkCapabilities.toString());
    }

    @Override
    public synchronized void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
        if (PatchProxy.proxy(new Object[]{network, linkProperties}, this, changeQuickRedirect, false, 48405).isSupported) {
            return;
        }
        RXLogging.w(TAG, "cellular_utility on link properties changed, network: " + network.toString() + ", capabilities: " + linkProperties.toString());
        // Example: after onAvailable for network A, the first link-properties update for A sets
        // ifName and sends one available report. Later updates only refresh ifName.
        if (network.equals(this.network)) {
            ifName = linkProperties.getInterfaceName();
            if (callback != 0 && shouldEmitAvailable) {
                NativeCellularFunctions.nativeOnNetworkAvailable(ifName, callback);
                shouldEmitAvailable = false;
                RXLogging.w(TAG, "cellular_utility call native on network available, name: " + ifName);
            }
        }
    }

    @Override
    public synchronized void onBlockedStatusChanged(Network network, boolean blocked) {
        // The boolean is boxed as a byte for the proxy arguments.
        if (PatchProxy.proxy(new Object[]{network, new Byte(blocked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 48402).isSupported) {
            return;
        }
        RXLogging.w(TAG, "cellular_utility on network block status changed, network: " + network.toString() + ", blocked: " + blocked);
        if (network.equals(this.network)) {
            if (callback != 0) {
                NativeCellularFunctions.nativeOnBlockedStatusChanged(ifName, blocked, callback);
            }
        }
    }

    /**
     * Returns 0 when the descriptor was bound to the tracked network, and -1 when no network is
     * tracked or binding throws.
     */
    public synchronized int bindSocketToNetwork(int fd) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(fd)}, this, changeQuickRedirect, false, 48403);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        if (network != null) {
            RXLogging.w(TAG, "cellular_utility bind socket to network, fd: " + fd);
            try {
                // fromFd duplicates the descriptor, so closing pfd below releases only the copy.
                // The binding still applies to the underlying socket, and the caller's fd stays
                // open.
                ParcelFileDescriptor pfd = ParcelFileDescriptor.fromFd(fd);
                try {
                    network.bindSocket(pfd.getFileDescriptor());
                } finally {
                    pfd.close();
                }
                return 0;
            } catch (Exception e) {
                RXLogging.w(TAG, "cellular_utility bind socket to network exception: " + e.toString());
                e.printStackTrace();
            }
        }
        return -1;
    }
}
