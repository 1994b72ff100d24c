/*
 * Forwards a lifecycle event to the given object only when it is a LifecycleRegistry, so callers
 * can pass any lifecycle-like value and anything else is ignored.
 */
package com.bytedance.flutter.vessel.engine;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class LifecycleAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void handleLifecycleEvent(Object lifecycle, Lifecycle.Event event) {
        if (PatchProxy.proxy(new Object[]{lifecycle, event}, null, changeQuickRedirect, true, 23012).isSupported) {
            return;
        }
        // A null lifecycle fails the instanceof test, so the call does nothing rather than
        // throwing.
        if (lifecycle instanceof LifecycleRegistry) {
            ((LifecycleRegistry) lifecycle).handleLifecycleEvent(event);
        }
    }
}
