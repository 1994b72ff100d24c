// Stand-in for the platform auth SDK's service registry: services by interface type.
package com.bytedance.sdk.account.platform.base;

import android.content.Context;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AuthorizeFramework {
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    private AuthorizeFramework() {
    }

    public static void init() {
    }

    /** Lets the initer register its service. */
    public static void init(Context context, AuthorizeIniter<?> initer) {
        initer.init(context);
    }

    public static <T> void registerService(Class<T> type, T service) {
        SERVICES.put(type, service);
    }

    /** The service registered under the type, else one registered under another type that is one. */
    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> type) {
        Object service = SERVICES.get(type);
        if (service == null) {
            for (Object candidate : SERVICES.values()) {
                if (type.isInstance(candidate)) {
                    return (T) candidate;
                }
            }
        }
        return (T) service;
    }
}
