/*
 * Registers the vessel's bridge commands with FlutterBridgeImpl and finds the VesselPluginHolder
 * of an engine. registerGlobalMethods registers eleven namespaced modules as instances paired with
 * their classes, then three single commands by class only. Each register overload forwards to the
 * matching FlutterBridgeImpl.registerGlobalMethod. getVesselPluginHolder finds what
 * VesselPluginHolder.registerWith published.
 */
package com.bytedance.flutter.vessel.bridge;

import com.bytedance.flutter.vessel.bridge.api.device.VLConnectivityBridge;
import com.bytedance.flutter.vessel.bridge.api.device.VLDeviceBridge;
import com.bytedance.flutter.vessel.bridge.api.device.VLDeviceOrientationBridge;
import com.bytedance.flutter.vessel.bridge.api.device.VLScreenBridge;
import com.bytedance.flutter.vessel.bridge.api.log.VLALogBridge;
import com.bytedance.flutter.vessel.bridge.api.network.VLDownloadBridge;
import com.bytedance.flutter.vessel.bridge.api.network.VLNetworkBridge;
import com.bytedance.flutter.vessel.bridge.api.network.VLUploadBridge;
import com.bytedance.flutter.vessel.bridge.api.package_manager.VLPackageManagerBridge;
import com.bytedance.flutter.vessel.bridge.api.settings.VLSettingsBridge;
import com.bytedance.flutter.vessel.bridge.api.storage.VLStorageBridge;
import com.bytedance.flutter.vessel.bridge.api.ui.VLUIBridge;
import com.bytedance.flutter.vessel.bridge.api.websocket.VLWebSocketBridge;
import com.bytedance.flutter.vessel.component.image.VLImageBridge;
import com.bytedance.transbridge.core.IBridgeMethod;
import com.bytedance.transbridgefluimpl.models.BridgeMethods;
import com.bytedance.transbridgefluimpl.spec.flutter.FlutterBridgeImpl;

import io.flutter.plugin.common.PluginRegistry;

/** Registers the vessel's bridge commands and finds the vessel plugins of an engine. */
public class VesselBridgeManager {
    /** The built-in commands: modules by namespace ("storage.getStorage"), single commands by name. */
    public static void registerGlobalMethods() {
        // Each module call passes the instance that serves the namespace, plus its own class as
        // the method mapping, so commands are addressed as namespace.command, such as
        // "storage.getStorage".
        register("connectivity", new VLConnectivityBridge(), VLConnectivityBridge.class);
        register("device", new VLDeviceBridge(), VLDeviceBridge.class);
        register("screen", new VLScreenBridge(), VLScreenBridge.class);
        register("alog", new VLALogBridge(), VLALogBridge.class);
        register("network", new VLNetworkBridge(), VLNetworkBridge.class);
        register("packageManager", new VLPackageManagerBridge(), VLPackageManagerBridge.class);
        register("settings", new VLSettingsBridge(), VLSettingsBridge.class);
        register("storage", new VLStorageBridge(), VLStorageBridge.class);
        register("ui", new VLUIBridge(), VLUIBridge.class);
        register("websocket", new VLWebSocketBridge(), VLWebSocketBridge.class);
        register("image", new VLImageBridge(), VLImageBridge.class);
        // These three take a class only and are registered under the bare command name, with no
        // namespace.
        register("setOrientation", VLDeviceOrientationBridge.class);
        register("cancelDownload", VLDownloadBridge.class);
        register("cancelUpload", VLUploadBridge.class);
    }

    public static void register(String methodName, IBridgeMethod bridgeMethod) {
        FlutterBridgeImpl.registerGlobalMethod(methodName, bridgeMethod);
    }

    public static void register(String methodName, Class<? extends IBridgeMethod> bridgeMethodClass) {
        // In the class-only form, FlutterBridgeImpl receives the class rather than an instance to
        // call.
        FlutterBridgeImpl.registerGlobalMethod(methodName, bridgeMethodClass);
    }

    public static void register(String namespace, BridgeMethods.ComposeMethod composeMethod,
                                Class<? extends BridgeMethods.ComposeMethod> methodMapping) {
        FlutterBridgeImpl.registerGlobalMethod(namespace, composeMethod, methodMapping);
    }

    /** The holder that the engine behind this registry published, or null. */
    public static VesselPluginHolder getVesselPluginHolder(PluginRegistry registry) {
        // A null registry gives null without a lookup. Otherwise the holder is looked up by
        // VesselPluginHolder.PLUGIN_KEY, and the result is null when nothing was published under
        // it.
        return registry == null ? null : registry.<VesselPluginHolder>valuePublishedByPlugin(VesselPluginHolder.PLUGIN_KEY);
    }
}
