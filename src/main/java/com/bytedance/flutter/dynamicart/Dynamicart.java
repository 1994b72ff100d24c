package com.bytedance.flutter.dynamicart;

import com.bytedance.flutter.dynamicart.state.DynamicartState;
import com.bytedance.flutter.dynamicart.state.DynamicartStateListener;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/** The dynamic Dart runtime's state: its listeners and the plugins whose views are gone. */
public class Dynamicart {
    private static final List<DynamicartStateListener> sListeners = new CopyOnWriteArrayList<>();
    private static final Set<String> sReleasedPlugins = new CopyOnWriteArraySet<>();

    public static void addStateListener(DynamicartStateListener listener) {
        sListeners.add(listener);
    }

    /** The plugin's view is destroyed: its package may be replaced. */
    public static void markPluginIsReleased(String pluginName) {
        sReleasedPlugins.add(pluginName);
        notifyState(new DynamicartState(pluginName, "released"));
    }

    static void notifyState(DynamicartState state) {
        for (DynamicartStateListener listener : sListeners) {
            listener.onStateChanged(state);
        }
    }
}
