package com.bytedance.flutter.vessel.utils;

import com.bytedance.flutter.vessel.common.VesselRuntimeException;

import java.lang.reflect.Method;

/**
 * Calls public methods by name. The target is the optional last argument; without one the method
 * is called as a static method.
 */
public class ReflectUtils {
    /** The public method (declared or inherited) of that name and parameter types, or null. */
    public static Method getMethod(Class<?> clazz, String name, Class<?>[] parameterTypes) {
        try {
            return clazz.getMethod(name, parameterTypes);
        } catch (NoSuchMethodException | SecurityException e) {
            return null;
        }
    }

    /** Calls the method; a missing method or a failed call throws VesselRuntimeException. */
    public static Object invokeMethodWithException(Class<?> clazz, String name, Class<?>[] parameterTypes,
                                                   Object[] args, Object... target) {
        Method method = getMethod(clazz, name, parameterTypes);
        if (method == null) {
            throw new VesselRuntimeException("no public method " + clazz.getName() + "." + name);
        }
        try {
            return method.invoke(target.length > 0 ? target[0] : null, args);
        } catch (Exception e) {
            throw new VesselRuntimeException("invoke " + name + " failed", e);
        }
    }

    /** Calls the method; returns null when it is missing or fails. */
    public static Object invokeMethod(Class<?> clazz, String name, Class<?>[] parameterTypes,
                                      Object[] args, Object... target) {
        try {
            return invokeMethodWithException(clazz, name, parameterTypes, args, target);
        } catch (VesselRuntimeException e) {
            return null;
        }
    }

    /** Calls the method without arguments on target; returns null when it is missing or fails. */
    public static Object invokeMethod(Class<?> clazz, String name, Object target) {
        return invokeMethod(clazz, name, new Class<?>[0], new Object[0], target);
    }
}
