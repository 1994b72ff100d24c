/*
 * Bundles one engine's FlutterBridgeImpl and RouteAppPlugin, so callers can reach both through the
 * published holder. The constructor is private, so registerWith is the only way to build one.
 * registerWith creates the bridge on the registrar's messenger, registers the route plugin,
 * publishes the holder and attaches the event center to the same messenger.
 */
package com.bytedance.flutter.vessel.bridge;

import com.bytedance.flutter.vessel.bridge.event.VesselEventCenter;
import com.bytedance.flutter.vessel.route.RouteAppPlugin;
import com.bytedance.transbridgefluimpl.spec.flutter.FlutterBridgeImpl;

import io.flutter.plugin.common.PluginRegistry;

/** The vessel's own plugins on one engine: the bridge and the route plugin. */
public class VesselPluginHolder {
    /**
     * VesselBridgeManager.getVesselPluginHolder looks up the published holder by this key.
     */
    public static final String PLUGIN_KEY = "com.bytedance.flutter.vessel.bridge.VesselPluginHolder";

    private final FlutterBridgeImpl mFlutterBridge;
    private final RouteAppPlugin mRouteAppPlugin;

    private VesselPluginHolder(FlutterBridgeImpl flutterBridge, RouteAppPlugin routeAppPlugin) {
        mFlutterBridge = flutterBridge;
        mRouteAppPlugin = routeAppPlugin;
    }

    /** Registers both plugins and publishes the holder under PLUGIN_KEY. */
    public static VesselPluginHolder registerWith(PluginRegistry.Registrar registrar) {
        VesselPluginHolder holder = new VesselPluginHolder(new FlutterBridgeImpl(registrar.messenger()),
                RouteAppPlugin.registerWith(registrar));
        registrar.publish(holder);
        VesselEventCenter.attach(registrar.messenger());
        return holder;
    }

    public FlutterBridgeImpl getFlutterBridge() {
        return mFlutterBridge;
    }

    public RouteAppPlugin getRouteAppPlugin() {
        return mRouteAppPlugin;
    }
}
