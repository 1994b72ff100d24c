// Stand-in for the service-manager SDK: services registered by interface, else found through java.util.ServiceLoader (META-INF/services).
package com.bytedance.news.common.service.manager;

import java.util.Iterator;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;

public final class ServiceManager {
    private static final ConcurrentHashMap<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    private ServiceManager() {
    }

    public static <T> void registerService(Class<T> type, T impl) {
        SERVICES.put(type, impl);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> type) {
        Object service = SERVICES.get(type);
        if (service == null) {
            synchronized (SERVICES) {
                service = SERVICES.get(type);
                if (service == null) {
                    Iterator<T> found = ServiceLoader.load(type, type.getClassLoader()).iterator();
                    if (found.hasNext()) {
                        service = found.next();
                        SERVICES.put(type, service);
                    }
                }
            }
        }
        return (T) service;
    }
}
