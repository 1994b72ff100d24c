/*
 * Lets the bridge open, query, send on and close WebSocket connections implemented by the host's
 * IHostWebSocketService. Each connection is addressed by the integer id that connect returns.
 * connect also stores a weak reference to the caller's View under that id in a static SparseArray
 * shared by all instances. disconnect removes that entry, and the static getView looks a View up
 * by id. The array is created lazily on the first connect that reaches it, so disconnect and
 * getView treat a null array as empty.
 */
package com.bytedance.flutter.vessel.bridge.api.websocket;

import android.util.SparseArray;
import android.view.View;

import com.bytedance.flutter.vessel.host.VesselServiceRegistry;
import com.bytedance.flutter.vessel.host.api.websocket.IHostWebSocketService;
import com.bytedance.flutter.vessel.transbridge.BridgeModule;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.transbridge.core.IBridgeContext;
import com.bytedance.transbridge.core.IBridgeResult;
import com.bytedance.transbridgefluimpl.annotations.SubMethod;
import com.bytedance.transbridgefluimpl.models.BridgeResult;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import io.reactivex.Single;

import java.lang.ref.WeakReference;

public class VLWebSocketBridge extends BridgeModule {
    // Hotfix hook: a loaded patch may take over the methods below.
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keyed by socket id. The values are weak references, so the array does not by itself keep a
     * view alive even if disconnect is never called for its socket.
     */
    private static SparseArray<WeakReference<View>> sViewSparseArray;

    @SubMethod
    public Single<IBridgeResult> connect(IBridgeContext context, String method, JsonObject param) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, method, param}, this,
                changeQuickRedirect, false, 22669);
        if (proxyResult.isSupported) {
            return (Single) proxyResult.result;
        }
        IHostWebSocketService hostWebSocketService = VesselServiceRegistry.getService(IHostWebSocketService.class);
        if (hostWebSocketService == null) {
            return BridgeResult.createSingleErrorBridgeResult("The host does not implement the interface");
        }
        // If connect or the registration below throws, the error is printed and the caller
        // receives an error result.
        int id = -9999;
        try {
            // A non-object "config" throws ClassCastException here and is caught below. A missing
            // one is passed on to the host as null.
            id = hostWebSocketService.connect(param.getAsJsonObject("config"));
            if (sViewSparseArray == null) {
                sViewSparseArray = new SparseArray<>();
            }
            // SparseArray.put replaces any entry already under this id, so a repeated id keeps
            // only the latest caller's view.
            sViewSparseArray.put(id, new WeakReference<View>(context.getView()));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return BridgeResult.createSingleErrorBridgeResult("connect failed: " + throwable.getMessage());
        }

        // Reached only after the host's connect returned, so the id sent back is always the host's
        // value, never the -9999 it started with.
        return BridgeResult.createSingleSuccessBridgeResult(new JsonPrimitive(id));
    }

    @SubMethod
    public Single<IBridgeResult> disconnect(IBridgeContext context, String method, JsonObject param) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, method, param}, this,
                changeQuickRedirect, false, 22670);
        if (proxyResult.isSupported) {
            return (Single) proxyResult.result;
        }
        IHostWebSocketService hostWebSocketService = VesselServiceRegistry.getService(IHostWebSocketService.class);
        if (hostWebSocketService == null) {
            return BridgeResult.createSingleErrorBridgeResult("The host does not implement the interface");
        }
        // "socketId" must be present and numeric. The host disconnect runs before the view entry
        // is dropped, and deleting an id the array does not hold does nothing.
        int socketId = param.get("socketId").getAsInt();
        hostWebSocketService.disconnect(socketId);
        if (sViewSparseArray != null) {
            sViewSparseArray.delete(socketId);
        }
        return BridgeResult.createSingleSuccessBridgeResult(JsonNull.INSTANCE);
    }

    @SubMethod
    public Single<IBridgeResult> isConnected(IBridgeContext context, String method, JsonObject param) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, method, param}, this,
                changeQuickRedirect, false, 22672);
        if (proxyResult.isSupported) {
            return (Single) proxyResult.result;
        }
        IHostWebSocketService hostWebSocketService = VesselServiceRegistry.getService(IHostWebSocketService.class);
        if (hostWebSocketService == null) {
            return BridgeResult.createSingleErrorBridgeResult("The host does not implement the interface");
        }
        int socketId = param.get("socketId").getAsInt();
        // Only the host is asked. The view array is not consulted, so an id whose view has been
        // collected can still report connected.
        boolean isConnected = hostWebSocketService.isConnected(socketId);
        return BridgeResult.createSingleSuccessBridgeResult(new JsonPrimitive(isConnected));
    }

    @SubMethod
    public Single<IBridgeResult> sendPayload(IBridgeContext context, String method, JsonObject param) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, method, param}, this,
                changeQuickRedirect, false, 22673);
        if (proxyResult.isSupported) {
            return (Single) proxyResult.result;
        }
        IHostWebSocketService hostWebSocketService = VesselServiceRegistry.getService(IHostWebSocketService.class);
        if (hostWebSocketService == null) {
            return BridgeResult.createSingleErrorBridgeResult("The host does not implement the interface");
        } else {
            int socketId = param.get("socketId").getAsInt();
            JsonObject payload = param.getAsJsonObject("payload");
            // The host's boolean reply becomes the success value, so a false reply still arrives
            // as a success result, not an error.
            boolean isConnected = hostWebSocketService.sendPayload(socketId, payload);
            return BridgeResult.createSingleSuccessBridgeResult(new JsonPrimitive(isConnected));
        }
    }

    /**
     * Returns the view that connect stored for the given socket id. It returns null when no
     * connect has stored a view yet, when the id is unknown or removed, or when the view has been
     * collected.
     */
    public static View getView(int key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(key)}, null,
                changeQuickRedirect, true, 22671);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        if (sViewSparseArray == null) {
            return null;
        }
        // SparseArray.get returns null for an id never stored or already deleted by disconnect,
        // which is handled with the collected case just below.
        WeakReference<View> viewWeakReference = sViewSparseArray.get(key);
        if (viewWeakReference == null || viewWeakReference.get() == null) {
            return null;
        }
        return viewWeakReference.get();
    }
}
