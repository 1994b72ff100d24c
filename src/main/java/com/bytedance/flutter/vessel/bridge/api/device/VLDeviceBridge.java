/*
 * Builds a one-shot snapshot of device facts as a flat JSON object and returns it as a success
 * result. Most values come from DeviceUtils helpers, and some of these read the host Context held
 * by VesselManager.
 */
package com.bytedance.flutter.vessel.bridge.api.device;

import android.content.Context;

import com.bytedance.flutter.vessel.VesselManager;
import com.bytedance.flutter.vessel.transbridge.BridgeModule;
import com.bytedance.transbridge.core.IBridgeContext;
import com.bytedance.transbridge.core.IBridgeResult;
import com.bytedance.transbridgefluimpl.annotations.SubMethod;
import com.bytedance.transbridgefluimpl.models.BridgeResult;
import com.google.gson.JsonObject;

import io.reactivex.Single;

public class VLDeviceBridge extends BridgeModule {
    @SubMethod
    public Single<IBridgeResult> getSystemInfo(IBridgeContext context, String method, JsonObject param) {
        JsonObject result = new JsonObject();
        // The screen-size and Wi-Fi helpers read this host Context, not anything from the bridge
        // context.
        Context hostContext = VesselManager.getInstance().getContext();
        result.addProperty("brand", DeviceUtils.getManufacturer());
        result.addProperty("model", DeviceUtils.getModel());
        // Converting 16 dp to pixels and dividing back by 16 gives pixels per dp. The float cast
        // makes the division fractional, so a 42 px result yields 2.625 instead of 2.
        float devicePixelRatio = (float) DeviceUtils.dp2px(16.0f) / 16;
        result.addProperty("devicePixelRatio", devicePixelRatio);
        result.addProperty("screenWidth", DeviceUtils.getScreenWidth(hostContext));
        result.addProperty("screenHeight", DeviceUtils.getScreenHeight(hostContext));
        result.addProperty("wifiEnabled", DeviceUtils.getWifiEnabled(hostContext));
        result.addProperty("platform", "android");
        // Version name and code are joined with no separator into one string.
        result.addProperty("system", DeviceUtils.getSDKVersionName() + DeviceUtils.getSDKVersionCode());
        result.addProperty("statusBarHeight", DeviceUtils.getStatusBarHeight());
        result.addProperty("architecture", DeviceUtils.getArchitect());
        return BridgeResult.createSingleSuccessBridgeResult(result);
    }
}
