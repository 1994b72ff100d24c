/*
 * Routes key-value storage calls from the bridge to the host's IHostStorageService. Each
 * sub-method is asynchronous: it returns nothing and answers through the RCallBack it is given. It
 * either hands that callback to the host, which then completes it, or calls onError itself when no
 * service is registered. A loaded patch can take over any method before the parameters are read,
 * and then the callback is left to the patch. "key" and "type" are read the same way in each
 * method that uses them.
 */
package com.bytedance.flutter.vessel.bridge.api.storage;

import com.bytedance.flutter.vessel.common.VesselRuntimeException;
import com.bytedance.flutter.vessel.host.VesselServiceRegistry;
import com.bytedance.flutter.vessel.host.api.IHostStorageService;
import com.bytedance.flutter.vessel.transbridge.BridgeModule;
import com.bytedance.flutter.vessel.utils.GsonUtils;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.transbridge.core.IBridgeContext;
import com.bytedance.transbridgefluimpl.annotations.SubMethod;
import com.bytedance.transbridgefluimpl.util.Calls;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class VLStorageBridge extends BridgeModule {
    // Hotfix hook: a loaded patch may take over the methods below.
    public static ChangeQuickRedirect changeQuickRedirect;

    @SubMethod(isAsync = true)
    public void setStorage(IBridgeContext context, String method, JsonObject param, Calls.RCallBack<Boolean> result) {
        // When a patch claims the call, this method returns at once without touching result, so
        // completing the callback falls to the patch.
        if (PatchProxy.proxy(new Object[]{context, method, param, result}, this, changeQuickRedirect, false,
                22662).isSupported) {
            return;
        }
        // "key" is required because getAsString is called on it directly, while "type" falls back
        // to "string" when absent. "data" goes to the host as a raw JsonElement, next to type,
        // without conversion.
        String key = param.get("key").getAsString();
        String type = GsonUtils.getString(param, "type", "string");
        JsonElement obj = param.get("data");
        IHostStorageService hostStorageService = VesselServiceRegistry.getService(IHostStorageService.class);
        if (hostStorageService == null) {
            result.onError(new VesselRuntimeException("The host does not implement the interface"));
        } else {
            hostStorageService.setStorage(key, obj, type, result);
        }
    }

    @SubMethod(isAsync = true)
    public void getStorage(IBridgeContext context, String method, JsonObject param, Calls.RCallBack<Object> result) {
        if (PatchProxy.proxy(new Object[]{context, method, param, result}, this, changeQuickRedirect, false,
                22663).isSupported) {
            return;
        }
        // Same key and type rules as setStorage. The callback is typed Object, so it puts no limit
        // on the type of value the host delivers.
        String key = param.get("key").getAsString();
        String type = GsonUtils.getString(param, "type", "string");
        IHostStorageService hostStorageService = VesselServiceRegistry.getService(IHostStorageService.class);
        if (hostStorageService == null) {
            result.onError(new VesselRuntimeException("The host does not implement the interface"));
        } else {
            hostStorageService.getStorage(key, type, result);
        }
    }

    @SubMethod(isAsync = true)
    public void removeStorage(IBridgeContext context, String method, JsonObject param, Calls.RCallBack<Boolean> result) {
        if (PatchProxy.proxy(new Object[]{context, method, param, result}, this, changeQuickRedirect, false,
                22664).isSupported) {
            return;
        }
        // Only the key is read; no type is passed to the host for removal.
        String key = param.get("key").getAsString();
        IHostStorageService hostStorageService = VesselServiceRegistry.getService(IHostStorageService.class);
        if (hostStorageService == null) {
            result.onError(new VesselRuntimeException("The host does not implement the interface"));
        } else {
            hostStorageService.removeStorage(key, result);
        }
    }

    @SubMethod(isAsync = true)
    public void clearStorage(IBridgeContext context, String method, JsonObject param, Calls.RCallBack<Boolean> result) {
        if (PatchProxy.proxy(new Object[]{context, method, param, result}, this, changeQuickRedirect, false,
                22661).isSupported) {
            return;
        }
        // Nothing is read from param; the host receives only the callback and reports through it.
        IHostStorageService hostStorageService = VesselServiceRegistry.getService(IHostStorageService.class);
        if (hostStorageService == null) {
            result.onError(new VesselRuntimeException("The host does not implement the interface"));
        } else {
            hostStorageService.clearStorage(result);
        }
    }
}
