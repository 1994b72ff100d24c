/*
 * Exposes two bridge sub-methods that look up the host-registered IHostConnectivityService from
 * VesselServiceRegistry. Each wraps one of the service's answers in a success result, or returns
 * an error result when no service is found.
 */
package com.bytedance.flutter.vessel.bridge.api.device;

import com.bytedance.flutter.vessel.host.VesselServiceRegistry;
import com.bytedance.flutter.vessel.host.api.device.IHostConnectivityService;
import com.bytedance.flutter.vessel.transbridge.BridgeModule;
import com.bytedance.transbridge.core.IBridgeContext;
import com.bytedance.transbridge.core.IBridgeResult;
import com.bytedance.transbridgefluimpl.annotations.SubMethod;
import com.bytedance.transbridgefluimpl.models.BridgeResult;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import io.reactivex.Single;

public class VLConnectivityBridge extends BridgeModule {
    @SubMethod
    public Single<IBridgeResult> getWifiName(IBridgeContext context, String method, JsonObject param) {
        // Looked up on each call rather than held in a field; a null answer is turned into the
        // error result below.
        IHostConnectivityService connectivityService = VesselServiceRegistry.getService(IHostConnectivityService.class);
        if (connectivityService == null) {
            return BridgeResult.createSingleErrorBridgeResult("The host does not implement the interface");
        }
        // Whatever getWifiName returns is wrapped as a JSON primitive, so the caller receives a
        // bare value rather than an object.
        return BridgeResult.createSingleSuccessBridgeResult(new JsonPrimitive(connectivityService.getWifiName()));
    }

    @SubMethod
    public Single<IBridgeResult> _checkConnectivity(IBridgeContext context, String method, JsonObject param) {
        IHostConnectivityService connectivityService = VesselServiceRegistry.getService(IHostConnectivityService.class);
        if (connectivityService == null) {
            return BridgeResult.createSingleErrorBridgeResult("The host does not implement the interface");
        }
        // Same lookup and error path as getWifiName; only the reported value differs.
        return BridgeResult.createSingleSuccessBridgeResult(new JsonPrimitive(connectivityService.checkConnectivity()));
    }
}
