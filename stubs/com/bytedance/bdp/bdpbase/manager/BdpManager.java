// Stand-in for the bdp SDK's service manager: the host services registered on it, else the SDK's plain stand-in of that service.
package com.bytedance.bdp.bdpbase.manager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BdpManager {
    private static final BdpManager INSTANCE = new BdpManager();
    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    public static BdpManager getInst() {
        return INSTANCE;
    }

    public <T> void registerService(Class<T> type, T service) {
        services.put(type, service);
    }

    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> type) {
        Object service = services.get(type);
        if (service == null) {
            try {
                service = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                return null;
            }
            services.put(type, service);
        }
        return (T) service;
    }
}
