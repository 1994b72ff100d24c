/*
 * Sends one page's appear, disappear and destroy events to the RouteAppPlugin found in a plugin
 * registry, tagged with the page's unique name. The three public methods each map to a
 * LifecycleState value and share postLifecycleEvent. That method looks the plugin up again on
 * every event rather than keeping it, and drops the event when the name is empty, the registry is
 * null or no plugin is found.
 */
package com.bytedance.flutter.vessel.route;

import android.text.TextUtils;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import io.flutter.plugin.common.PluginRegistry;

public class PageLifecycleManager {

    public static ChangeQuickRedirect changeQuickRedirect;

    private String mUniquePageName;

    private PluginRegistry mPluginRegistry;

    public PageLifecycleManager(String uniquePageName, PluginRegistry pluginRegistry) {
        mUniquePageName = uniquePageName;
        mPluginRegistry = pluginRegistry;
    }

    public void onAppear() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 23597).isSupported) {
            return;
        }
        postLifecycleEvent(LifecycleState.appear);
    }

    public void onDisappear() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 23594).isSupported) {
            return;
        }
        postLifecycleEvent(LifecycleState.disappear);
    }

    public void onDestroy() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 23596).isSupported) {
            return;
        }
        postLifecycleEvent(LifecycleState.destroy);
    }


    private void postLifecycleEvent(LifecycleState lifecycleState) {
        if (PatchProxy.proxy(new Object[]{lifecycleState}, this, changeQuickRedirect, false, 23595).isSupported) {
            return;
        }
        // Both values come from the constructor and are never changed, so an instance built with
        // an empty name or null registry never posts anything.
        if (TextUtils.isEmpty(mUniquePageName) || mPluginRegistry == null) {
            return;
        }
        RouteAppPlugin routeAppPlugin = RouteAppPlugin.getRouteAppPluginFromRegistry(mPluginRegistry);
        if (null == routeAppPlugin) {
            return;
        }
        routeAppPlugin.postLifecycle(mUniquePageName, lifecycleState);
    }

}
