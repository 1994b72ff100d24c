/*
 * Holds per-instance Flutter plugins keyed by an integer code and forwards engine attach and
 * detach events to them. Entries are added and removed one at a time, while attachAll and
 * detachAll visit every current entry in the HashMap's unspecified order.
 */
package com.quatetix.rtc2;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

import java.util.HashMap;
import java.util.Map;

/**
 * 插件注册表及其事件转发器
 */
public class PluginHub {
    public static ChangeQuickRedirect redirector;
    /**
     * Putting a code that is already present replaces the old plugin without detaching it.
     */
    private final Map<Integer, FlutterPlugin> plugins = new HashMap<>();

    /**
     * 将一个插件添加到集合中。
     *
     * @param code   该插件的索引值
     * @param plugin 插件实例
     */
    public void addPlugin(int code, FlutterPlugin plugin) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), plugin}, this, redirector, false, 3084).isSupported) {
            return;
        }
        this.plugins.put(Integer.valueOf(code), plugin);
    }

    /**
     * 从集合中删除一个插件
     *
     * @param code 该插件的索引值.
     */
    public void removePlugin(int code) {
        if (PatchProxy.proxy(new Object[]{new Integer(code)}, this, redirector, false, 3085).isSupported) {
            return;
        }
        this.plugins.remove(Integer.valueOf(code));
    }

    /**
     * With an empty map this is a no-op; otherwise every plugin receives the same binding.
     */
    public void attachAll(FlutterPlugin.FlutterPluginBinding binding) {
        if (PatchProxy.proxy(new Object[]{binding}, this, redirector, false, 3086).isSupported) {
            return;
        }
        for (Map.Entry<Integer, FlutterPlugin> entry : this.plugins.entrySet()) {
            entry.getValue().onAttachedToEngine(binding);
        }
    }

    public void detachAll(FlutterPlugin.FlutterPluginBinding binding) {
        if (PatchProxy.proxy(new Object[]{binding}, this, redirector, false, 3083).isSupported) {
            return;
        }
        // Plugins remain in the map after detaching, so a later attachAll reaches them again.
        for (Map.Entry<Integer, FlutterPlugin> entry : this.plugins.entrySet()) {
            entry.getValue().onDetachedFromEngine(binding);
        }
    }
}
