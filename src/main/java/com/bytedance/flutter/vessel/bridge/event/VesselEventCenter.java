package com.bytedance.flutter.vessel.bridge.event;

import com.bytedance.transbridgefluimpl.spec.flutter.FlutterBridgeImpl;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Host events to the Dart side: each event goes to every engine whose vessel bridge is registered, as a
 * call on the bridge channel named after the event, with the event's data as its argument.
 */
public class VesselEventCenter {
    public static final String EVENT_SETTINGS_UPDATED = "onSettingsUpdated";

    private static final Map<BinaryMessenger, MethodChannel> sChannels = new WeakHashMap<>();

    /** An engine's bridge is registered: its Dart side hears the events from now on. */
    public static synchronized void attach(BinaryMessenger messenger) {
        sChannels.put(messenger, null);
    }

    public static void onSettingsUpdated(JsonElement settings) {
        sendEvent(EVENT_SETTINGS_UPDATED, settings);
    }

    public static void sendEvent(String event, JsonElement data) {
        Object arguments = data == null ? null : new Gson().fromJson(data, Object.class);
        BinaryMessenger[] messengers;
        synchronized (VesselEventCenter.class) {
            messengers = sChannels.keySet().toArray(new BinaryMessenger[0]);
        }
        for (BinaryMessenger messenger : messengers) {
            new MethodChannel(messenger, FlutterBridgeImpl.CHANNEL).invokeMethod(event, arguments);
        }
    }
}
