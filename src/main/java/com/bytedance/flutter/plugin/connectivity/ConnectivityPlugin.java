/*
 * Exposes device connectivity to Flutter over two channels. The method channel "tt_connectivity"
 * answers one-off "check" and "wifiName" queries. The event channel "tt_connectivity_status"
 * streams a label each time Android broadcasts a connectivity change. onAttachedToEngine must run
 * first, because it stores the binding and ConnectivityManager that the queries and the receiver
 * read; onDetachedFromEngine clears them. Listening registers a receiver on the application
 * context and cancelling unregisters it, with the receiver field shared between those calls and
 * detach. Connectivity answers are reduced to "mobile", "wifi" or "none" by networkTypeName.
 */
package com.bytedance.flutter.plugin.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class ConnectivityPlugin
        implements FlutterPlugin, EventChannel.StreamHandler, MethodChannel.MethodCallHandler {
    private ConnectivityManager connectivityManager;
    private BroadcastReceiver receiver;
    FlutterPlugin.FlutterPluginBinding flutterBinding;
    MethodChannel methodChannel;
    EventChannel eventChannel;
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void onListen(Object arguments, EventChannel.EventSink sink) {
        // Each method that starts with this check passes its arguments and its own integer id to
        // PatchProxy. When the result reports isSupported, the method returns without running its
        // body.
        if (PatchProxy.proxy(new Object[]{arguments, sink}, this, patchRedirect, false, 22500).isSupported) {
            return;
        }
        // The receiver is kept in a field so that onCancel and onDetachedFromEngine can unregister
        // this same instance.
        receiver = createConnectivityReceiver(sink);
        flutterBinding.getApplicationContext().registerReceiver(receiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onCancel(Object arguments) {
        if (PatchProxy.proxy(new Object[]{arguments}, this, patchRedirect, false, 22503).isSupported) {
            return;
        }
        // Clearing the field after unregistering tells onDetachedFromEngine that no receiver is
        // left registered.
        flutterBinding.getApplicationContext().unregisterReceiver(receiver);
        receiver = null;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (PatchProxy.proxy(new Object[]{call, result}, this, patchRedirect, false, 22501).isSupported) {
            return;
        }
        // Any method name other than these two is answered with notImplemented.
        switch (call.method) {
            case "check":
                checkConnectivity(result);
                break;
            case "wifiName":
                getWifiName(result);
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    private void checkConnectivity(MethodChannel.Result result) {
        if (PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, 22498).isSupported) {
            return;
        }
        NetworkInfo networkInfo = null;
        // If getActiveNetworkInfo throws, the query is answered with "none" rather than with an
        // error.
        try {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        } catch (Exception ex) {
            result.success("none");
            return;
        }
        // A NetworkInfo that is present but not connected also yields "none". A connected
        // network's type goes through networkTypeName; for example TYPE_WIFI yields "wifi".
        if (networkInfo != null && networkInfo.isConnected()) {
            result.success(networkTypeName(networkInfo.getType()));
        } else {
            result.success("none");
        }
    }

    private void getWifiName(MethodChannel.Result result) {
        if (PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, 22504).isSupported) {
            return;
        }
        // Without an application context the answer is an empty string.
        if (flutterBinding.getApplicationContext() == null) {
            result.success("");
            return;
        }
        try {
            WifiManager wifiMgr = (WifiManager) flutterBinding.getApplicationContext().getSystemService(
                    Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiMgr != null ? wifiMgr.getConnectionInfo() : null;
            String name = wifiInfo != null ? wifiInfo.getSSID() : null;
            // getSSID can return the name wrapped in double quotes, so every quote character is
            // removed; a quoted Home becomes Home. A null SSID is passed through as null.
            result.success(name != null ? name.replaceAll("\"", "") : name);
        } catch (Exception ex) {
            // Any exception while reading the Wi-Fi connection info is reported as an empty
            // string.
            result.success("");
        }
    }

    /**
     * Returns a receiver that turns each connectivity broadcast into exactly one event on sink.
     * When the PatchProxy result is supported, its result is cast and returned as the receiver
     * instead.
     */
    private BroadcastReceiver createConnectivityReceiver(final EventChannel.EventSink sink) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{sink}, this, patchRedirect, false, 22502);
        if (proxyResult.isSupported) {
            return (BroadcastReceiver) proxyResult.result;
        }
        return new BroadcastReceiver() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onReceive(Context context, Intent intent) {
                if (PatchProxy.proxy(new Object[]{context, intent}, this, patchRedirect, false, 22497).isSupported) {
                    return;
                }
                NetworkInfo networkInfo = null;
                final boolean noConnectivity =
                        intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
                // A broadcast flagged with EXTRA_NO_CONNECTIVITY sends "none" at once, without
                // querying the manager.
                if (noConnectivity) {
                    sink.success("none");
                    return;
                }
                try {
                    networkInfo = connectivityManager.getActiveNetworkInfo();
                } catch (Exception ex) {
                    // If the manager query fails, the network type carried in the broadcast is
                    // used instead. A missing extra gives -1, which maps to "none".
                    final int networkType =
                            intent.getIntExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, -1);
                    sink.success(networkTypeName(networkType));
                    return;
                }
                if (networkInfo != null && networkInfo.isConnected()) {
                    sink.success(networkTypeName(networkInfo.getType()));
                } else {
                    sink.success("none");
                }
            }
        };
    }

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
        if (PatchProxy.proxy(new Object[]{binding}, this, patchRedirect, false, 22506).isSupported) {
            return;
        }
        // The binding and manager stored here are read by every query and by the receiver. The
        // channel handlers are installed last, so these fields are set before any call can arrive.
        flutterBinding = binding;
        connectivityManager = (ConnectivityManager) binding.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        methodChannel = new MethodChannel(binding.getBinaryMessenger(), "tt_connectivity");
        eventChannel = new EventChannel(binding.getBinaryMessenger(), "tt_connectivity_status");
        methodChannel.setMethodCallHandler(this);
        eventChannel.setStreamHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        if (PatchProxy.proxy(new Object[]{binding}, this, patchRedirect, false, 22499).isSupported) {
            return;
        }
        // Without this step, a stream that is still listening at detach would leave its receiver
        // registered on the application context.
        if (receiver != null) {
            binding.getApplicationContext().unregisterReceiver(receiver);
            receiver = null;
        }
        connectivityManager = null;
        flutterBinding = null;
        methodChannel.setMethodCallHandler(null);
        eventChannel.setStreamHandler(null);
    }

    /**
     * Folds Android network types into three labels. TYPE_MOBILE and TYPE_MOBILE_DUN give
     * "mobile". TYPE_WIFI, TYPE_WIMAX and TYPE_ETHERNET give "wifi". Any other value, including
     * -1, gives "none".
     */
    private static String networkTypeName(int type) {
        switch (type) {
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_MOBILE_DUN:
                return "mobile";
            case ConnectivityManager.TYPE_WIFI:
            case ConnectivityManager.TYPE_WIMAX:
            case ConnectivityManager.TYPE_ETHERNET:
                return "wifi";
        }
        return "none";
    }
}
