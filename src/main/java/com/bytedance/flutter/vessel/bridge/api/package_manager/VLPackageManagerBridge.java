/*
 * Answers package queries for the bridge. One sub-method returns the kernel apps path from the
 * host's IHostDynamicService. The other builds a description of one kernel app by reading
 * KernelAppManager and KernelApp through reflection, with no compile-time dependency on those
 * classes. Both wrap their work in a catch of Throwable, so a missing service, class, method or
 * field becomes an error result carrying the exception message instead of a thrown exception.
 */
package com.bytedance.flutter.vessel.bridge.api.package_manager;

import com.bytedance.flutter.vessel.host.VesselServiceRegistry;
import com.bytedance.flutter.vessel.host.api.IHostDynamicService;
import com.bytedance.flutter.vessel.transbridge.BridgeModule;
import com.bytedance.flutter.vessel.utils.GsonUtils;
import com.bytedance.transbridge.core.IBridgeContext;
import com.bytedance.transbridge.core.IBridgeResult;
import com.bytedance.transbridgefluimpl.annotations.SubMethod;
import com.bytedance.transbridgefluimpl.models.BridgeResult;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.Single;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class VLPackageManagerBridge extends BridgeModule {

    @SubMethod
    public Single<IBridgeResult> getPageKernelAppsPath(
            IBridgeContext context, String method, JsonObject params) {
        try {
            IHostDynamicService service =
                    VesselServiceRegistry.getService(IHostDynamicService.class);
            // If the registry has no service, the call on the null reference throws
            // NullPointerException, which the catch turns into an error result.
            return BridgeResult.createSingleSuccessBridgeResult(service.getPageKernelAppsPath());
        } catch (Throwable throwable) {
            return BridgeResult.createSingleErrorBridgeResult(throwable.getMessage());
        }
    }

    // 通过反射来获取信息
    @SubMethod
    public Single<IBridgeResult> getPackageInfo(
        IBridgeContext context, String method, JsonObject obj) {
        try {
            Map params = new HashMap();
            // A request without packageName makes obj.get return null and getAsString throw, which
            // ends in the catch below.
            String pkg = obj.get("packageName").getAsString();
            if (pkg == null) {
                return null;
            }

            Class kernelAppManagerClass = Class.forName("com.bytedance.flutter.dynamicart.manage.KernelAppManager");
            Method getIns = kernelAppManagerClass.getDeclaredMethod("getInstance");
            // getInstance is invoked with a null receiver, so this works only for a static method.
            // getKAM, by contrast, is looked up with getMethod, which finds only public methods.
            Object manager = getIns.invoke(null);

            Method getKAM = kernelAppManagerClass.getMethod("getKernelApp", String.class);
            Object kernelApp = getKAM.invoke(manager, pkg);

            Class kernelApkClass = Class.forName("com.bytedance.flutter.dynamicart.manage.KernelApp");

            // getDeclaredField finds only fields declared on KernelApp itself, not those of a
            // superclass. The setAccessible calls below let private fields be read.
            Field idF = kernelApkClass.getDeclaredField("pluginId");
            Field nameF = kernelApkClass.getDeclaredField("pluginName");
            Field versionF = kernelApkClass.getDeclaredField("pluginVersion");
            Field priorityF = kernelApkClass.getDeclaredField("priority");
            Field md5F = kernelApkClass.getDeclaredField("md5");
            Field minAppVersionF = kernelApkClass.getDeclaredField("minAppVersion");
            Field maxAppVersionF = kernelApkClass.getDeclaredField("maxAppVersion");
            Field extraF = kernelApkClass.getDeclaredField("extra");

            idF.setAccessible(true);
            nameF.setAccessible(true);
            versionF.setAccessible(true);
            priorityF.setAccessible(true);
            md5F.setAccessible(true);
            minAppVersionF.setAccessible(true);
            maxAppVersionF.setAccessible(true);
            extraF.setAccessible(true);

            // If getKernelApp returned null, reading an instance field with a null target throws
            // NullPointerException here, so an unknown package ends in an error result.
            params.put("id", idF.get(kernelApp));
            params.put("name", nameF.get(kernelApp));
            // Keys with no KernelApp field behind them are filled with an empty string, so the
            // result has the same sixteen keys for every app found.
            params.put("cn_name", "");
            params.put("version", versionF.get(kernelApp));
            params.put("priority", priorityF.get(kernelApp));
            params.put("package_type", "");
            params.put("offline", "");
            params.put("url", "");
            params.put("md5", md5F.get(kernelApp));
            params.put("wifionly", "");
            params.put("async_load", "");
            params.put("min_app_version", minAppVersionF.get(kernelApp));
            params.put("max_app_version", maxAppVersionF.get(kernelApp));
            params.put("min_os_version", "");
            params.put("max_os_version", "");
            params.put("extra", extraF.get(kernelApp));

            // GsonUtils turns the raw map into a JsonElement and then reads it back as a
            // JsonObject, the type handed to the success result.
            JsonElement jsonElement = GsonUtils.toJsonElement(params);
            return BridgeResult.createSingleSuccessBridgeResult(
                GsonUtils.fromJson(jsonElement, JsonObject.class));
        } catch (Throwable throwable) {
            return BridgeResult.createSingleErrorBridgeResult(throwable.getMessage());
        }
    }
}
