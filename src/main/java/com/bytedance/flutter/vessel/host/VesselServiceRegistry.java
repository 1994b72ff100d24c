package com.bytedance.flutter.vessel.host;

import java.util.HashMap;
import java.util.Map;

/** The host services by interface: an instance, or a creator run on the first getService. */
public class VesselServiceRegistry {
    private static final Map<Class<?>, Object> sServices = new HashMap<>();
    private static final Map<Class<?>, ServiceCreator<?>> sCreators = new HashMap<>();

    public static synchronized <T> void registerService(Class<T> serviceClass, Object service) {
        sCreators.remove(serviceClass);
        sServices.put(serviceClass, service);
    }

    public static synchronized <T> void registerService(Class<T> serviceClass, ServiceCreator<?> creator) {
        sServices.remove(serviceClass);
        sCreators.put(serviceClass, creator);
    }

    /** The service, or null when none is registered or its creator gave none. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static synchronized <T> T getService(Class<T> serviceClass) {
        Object service = sServices.get(serviceClass);
        if (service == null) {
            ServiceCreator creator = sCreators.get(serviceClass);
            if (creator != null) {
                service = creator.create(serviceClass);
                if (service != null) {
                    sCreators.remove(serviceClass);
                    sServices.put(serviceClass, service);
                }
            }
        }
        return (T) service;
    }
}
