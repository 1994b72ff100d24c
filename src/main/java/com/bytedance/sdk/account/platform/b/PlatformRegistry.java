/*
 * Process-wide registry from an interface class to its PlatformBase handler. initialize runs
 * PlatformInitializer instances such as DouyinPlatformInitializer, which register handlers, and
 * get later looks them up by class.
 */
package com.bytedance.sdk.account.platform.b;

import android.content.Context;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.account.platform.a.PlatformBase;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PlatformRegistry {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static Map<Class, PlatformBase> handlers = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public static <T extends PlatformBase> void register(Class<T> clazz, PlatformBase handler) {
        if (PatchProxy.proxy(new Object[]{clazz, handler}, null, changeQuickRedirect, true, 51109).isSupported) {
            return;
        }
        // Null handlers are skipped, since ConcurrentHashMap rejects null values; a second
        // registration for the same class replaces the first.
        if (handler != null) {
            handlers.put(clazz, handler);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends PlatformBase> T get(Class<T> clazz) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{clazz}, null, changeQuickRedirect, true, 51108);
        if (result.isSupported) {
            return (T) result.result;
        }
        // Returns null when nothing is registered for clazz. The cast is unchecked, so a
        // mismatched handler fails only where the caller uses it.
        return (T) handlers.get(clazz);
    }

    @SuppressWarnings("unchecked")
    public static <T extends PlatformInitializer> void initialize(Context context, T... initializers) {
        if (PatchProxy.proxy(new Object[]{context, initializers}, null, changeQuickRedirect, true, 51110).isSupported) {
            return;
        }
        appContext = context;
        // Initializers run in array order; a null array only stores the context.
        if (initializers != null) {
            for (PlatformInitializer initializer : initializers) {
                initializer.init(context);
            }
        }
    }

    private static Context appContext;
}
