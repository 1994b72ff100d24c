// Stand-in for the service-manager SDK: services registered by interface (or made on first use by a registered creator), else found through java.util.ServiceLoader (META-INF/services).
package com.bytedance.news.common.service.manager;

import java.util.Iterator;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;

public final class ServiceManager {
    private static final ConcurrentHashMap<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<Class<?>, ServiceCreator<?>> CREATORS = new ConcurrentHashMap<>();

    /** Makes a service when it is first asked for. */
    public interface ServiceCreator<T> {
        T create();
    }

    private ServiceManager() {
    }

    public static <T> void registerService(Class<T> type, T impl) {
        CREATORS.remove(type);
        SERVICES.put(type, impl);
    }

    public static <T> void registerService(Class<T> type, ServiceCreator<T> creator) {
        SERVICES.remove(type);
        CREATORS.put(type, creator);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> type) {
        Object service = SERVICES.get(type);
        if (service == null) {
            synchronized (SERVICES) {
                service = SERVICES.get(type);
                ServiceCreator<?> creator = CREATORS.remove(type);
                if (service == null && creator != null) {
                    service = creator.create();
                    SERVICES.put(type, service);
                }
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
