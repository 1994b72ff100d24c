/*
 * Exposes host settings to the bridge caller. Each sub-method first lets a loaded patch answer
 * through PatchProxy. It then looks up IHostSettingsService in VesselServiceRegistry and wraps the
 * host's reply in a Single bridge result. getSettings reads one value, named by the "name"
 * parameter, and converts it to a JSON primitive; getAllSettings returns the host's full settings
 * as one value. A missing service or name gives an error result rather than an exception.
 */
package com.bytedance.flutter.vessel.bridge.api.settings;

import com.bytedance.flutter.vessel.host.VesselServiceRegistry;
import com.bytedance.flutter.vessel.host.api.IHostSettingsService;
import com.bytedance.flutter.vessel.transbridge.BridgeModule;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.transbridge.core.IBridgeContext;
import com.bytedance.transbridge.core.IBridgeResult;
import com.bytedance.transbridgefluimpl.annotations.SubMethod;
import com.bytedance.transbridgefluimpl.models.BridgeResult;
import com.bytedance.transbridgefluimpl.util.BridgeJson;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import io.reactivex.Single;

public class VLSettingsBridge extends BridgeModule {
    // Hotfix hook: a loaded patch may take over the methods below.
    public static ChangeQuickRedirect changeQuickRedirect;

    @SubMethod
    public Single<IBridgeResult> getSettings(IBridgeContext context, String method, JsonObject param) {
        // When a patch claims the call (isSupported), its result is returned unchanged and none of
        // the lookup below runs.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, method, param}, this,
                changeQuickRedirect, false, 22660);
        if (proxyResult.isSupported) {
            return (Single) proxyResult.result;
        }
        // A missing "name" yields null here, which becomes an error result before any service
        // lookup. "isFreeze" defaults to false and goes to the host as is.
        String key = BridgeJson.optString(param, "name", null);
        boolean isFreeze = BridgeJson.optBoolean(param, "isFreeze", false);
        if (key == null) {
            return BridgeResult.createSingleErrorBridgeResult("settings key is null");
        }
        IHostSettingsService hostSettingsService = VesselServiceRegistry.getService(IHostSettingsService.class);
        if (hostSettingsService == null) {
            return BridgeResult.createSingleErrorBridgeResult("settings service is null");
        }
        Object settings = hostSettingsService.getSettings(param.get("name").getAsString(), isFreeze);
        // Only primitive setting values can be passed back over the bridge
        JsonPrimitive primitive;
        // Example: a String "on" becomes the JSON string "on" and an Integer 3 becomes the number
        // 3. A null from the host, or any other type such as a list, fails every instanceof test
        // and ends in the "UnSupported result type" error.
        if (settings instanceof String) {
            primitive = new JsonPrimitive((String) settings);
        } else if (settings instanceof Number) {
            primitive = new JsonPrimitive((Number) settings);
        } else {
            if (!(settings instanceof Boolean)) {
                return BridgeResult.createSingleErrorBridgeResult("UnSupported result type");
            }
            primitive = new JsonPrimitive((Boolean) settings);
        }
        return BridgeResult.createSingleSuccessBridgeResult(primitive);
    }

    @SubMethod
    public Single<IBridgeResult> getAllSettings(IBridgeContext context, String method, JsonObject param) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, method, param}, this,
                changeQuickRedirect, false, 22659);
        if (proxyResult.isSupported) {
            return (Single) proxyResult.result;
        }
        IHostSettingsService hostSettingsService = VesselServiceRegistry.getService(IHostSettingsService.class);
        if (hostSettingsService == null) {
            return BridgeResult.createSingleErrorBridgeResult("settings service is null");
        }
        // Whatever getAllSettings returns is wrapped as a single primitive, so the caller receives
        // one value rather than a JSON object of separate entries.
        return BridgeResult.createSingleSuccessBridgeResult(new JsonPrimitive(hostSettingsService.getAllSettings()));
    }
}
