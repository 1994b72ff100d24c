/*
 * Forwards toast and loading-indicator requests from the bridge to the host's IHostUIService. Each
 * sub-method lets a patch answer first, then fetches the service from VesselServiceRegistry. It
 * calls the service with the Android Context of the view attached to the bridge context and passes
 * the whole param object, so the host can read extra keys. Every path that reaches the host
 * returns a success result holding JSON null right after the call, without waiting on anything the
 * host shows.
 */
package com.bytedance.flutter.vessel.bridge.api.ui;

import com.bytedance.flutter.vessel.host.VesselServiceRegistry;
import com.bytedance.flutter.vessel.host.api.IHostUIService;
import com.bytedance.flutter.vessel.transbridge.BridgeModule;
import com.bytedance.flutter.vessel.utils.GsonUtils;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.transbridge.core.IBridgeContext;
import com.bytedance.transbridge.core.IBridgeResult;
import com.bytedance.transbridgefluimpl.annotations.SubMethod;
import com.bytedance.transbridgefluimpl.models.BridgeResult;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import io.reactivex.Single;

public class VLUIBridge extends BridgeModule {
    // Hotfix hook: a loaded patch may take over the methods below.
    public static ChangeQuickRedirect changeQuickRedirect;

    @SubMethod
    public Single<IBridgeResult> showToast(IBridgeContext context, String method, JsonObject param) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, method, param}, this,
                changeQuickRedirect, false, 22665);
        if (proxyResult.isSupported) {
            return (Single) proxyResult.result;
        }
        // GsonUtils.isNull is applied to title and duration, so an absent or null value for either
        // returns an error result and the host is never called.
        if (GsonUtils.isNull(param.get("title")) || GsonUtils.isNull(param.get("duration"))) {
            return BridgeResult.createSingleErrorBridgeResult("invalid error params in [text, during]");
        }
        IHostUIService hostUIService = VesselServiceRegistry.getService(IHostUIService.class);
        String text = param.get("title").getAsString();
        // getAsInt follows Gson's rules: a duration of 2000 arrives as 2000, 2.5 becomes 2, and a
        // non-numeric string throws NumberFormatException.
        int duration = param.get("duration").getAsInt();
        // The param object is forwarded whole, so keys beyond title and duration reach the host
        // untouched.
        hostUIService.showToast(context.getView().getContext(), text, duration, param);
        // Success is reported as soon as the host call returns. The caller gets JSON null, not any
        // value from the toast itself.
        return BridgeResult.createSingleSuccessBridgeResult(JsonNull.INSTANCE);
    }

    @SubMethod
    public Single<IBridgeResult> hideToast(IBridgeContext context, String method, JsonObject param) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, method, param}, this,
                changeQuickRedirect, false, 22668);
        if (proxyResult.isSupported) {
            return (Single) proxyResult.result;
        }
        IHostUIService hostUIService = VesselServiceRegistry.getService(IHostUIService.class);
        // Unlike showToast, no parameters are checked here; the host receives param as is.
        hostUIService.hideToast(context.getView().getContext(), param);
        return BridgeResult.createSingleSuccessBridgeResult(JsonNull.INSTANCE);
    }

    @SubMethod
    public Single<IBridgeResult> showLoading(IBridgeContext context, String method, JsonObject param) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, method, param}, this,
                changeQuickRedirect, false, 22666);
        if (proxyResult.isSupported) {
            return (Single) proxyResult.result;
        }
        IHostUIService hostUIService = VesselServiceRegistry.getService(IHostUIService.class);
        // No keys are required; any loading options travel inside param for the host to interpret.
        hostUIService.showLoading(context.getView().getContext(), param);
        return BridgeResult.createSingleSuccessBridgeResult(JsonNull.INSTANCE);
    }

    @SubMethod
    public Single<IBridgeResult> hideLoading(IBridgeContext context, String method, JsonObject param) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, method, param}, this,
                changeQuickRedirect, false, 22667);
        if (proxyResult.isSupported) {
            return (Single) proxyResult.result;
        }
        IHostUIService hostUIService = VesselServiceRegistry.getService(IHostUIService.class);
        // Mirrors showLoading: same context lookup and pass-through of param, and the same JSON
        // null success.
        hostUIService.hideLoading(context.getView().getContext(), param);
        return BridgeResult.createSingleSuccessBridgeResult(JsonNull.INSTANCE);
    }
}
