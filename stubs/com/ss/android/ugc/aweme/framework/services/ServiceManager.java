// Stand-in for the aweme service-manager SDK: services registered by interface, else found through java.util.ServiceLoader (META-INF/services).
package com.ss.android.ugc.aweme.framework.services;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;

public final class ServiceManager {
    private static final ServiceManager INSTANCE = new ServiceManager();
    private final ConcurrentHashMap<Class<?>, List<Object>> services = new ConcurrentHashMap<>();

    private ServiceManager() {
    }

    public static ServiceManager get() {
        return INSTANCE;
    }

    public <T> void registerService(Class<T> type, T impl) {
        services.computeIfAbsent(type, k -> new ArrayList<>()).add(0, impl);
    }

    /** The first service of type, one instance per process. */
    public <T> T getService(Class<T> type) {
        List<T> all = getServices(type);
        return all.isEmpty() ? null : all.get(0);
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getServices(Class<T> type) {
        return (List<T>) services.computeIfAbsent(type, k -> {
            List<Object> found = new ArrayList<>();
            for (T service : ServiceLoader.load(type, type.getClassLoader())) {
                found.add(service);
            }
            return found;
        });
    }
}
