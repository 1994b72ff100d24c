/*
 * Maps string keys to factories and caches what they create in one shared registry; getService
 * builds a service on first request and returns the cached object afterwards.
 */
package com.valneren.flutter.c;

import java.util.HashMap;
import java.util.Map;

public class ServiceRegistry {
    private Map<String, Object> instances = new HashMap<>();
    private Map<String, ServiceFactory> factories = new HashMap<String, ServiceFactory>();

    private static class InstanceHolder {
        private static final ServiceRegistry instance = new ServiceRegistry();
    }

    private ServiceRegistry() {
    }

    public static ServiceRegistry getInstance() {
        return InstanceHolder.instance;
    }

    public void registerFactory(String key, ServiceFactory serviceFactory) {
        factories.put(key, serviceFactory);
    }


    /**
     * Returns null for an unknown key. If a factory returns null, that cached null looks absent,
     * so the factory runs again on the next call.
     */
    public Object getService(String key) {
        Object instance = instances.get(key);
        if (instance != null) return instance;
        ServiceFactory factory = factories.get(key);
        if (factory == null) return null;
        instance = factory.create();
        instances.put(key, instance);
        return instance;
    }
}
