package com.bytedance.lynx.webview.util;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Reflection helper of the Reflect* wrappers around kernel classes.
 */
public class DecodeArea {
    /**
     * The public methods of the kernel class implClassName that carry the name of a method that
     * apiClass declares, by name. Empty when the kernel class can't be loaded.
     */
    public static Map<String, Method> collectMethods(Class<?> apiClass, String implClassName) {
        Map<String, Method> methods = new HashMap<>();
        try {
            Class<?> impl = Class.forName(implClassName, false, apiClass.getClassLoader());
            for (Method api : apiClass.getDeclaredMethods()) {
                for (Method method : impl.getMethods()) {
                    if (method.getName().equals(api.getName())
                            && method.getParameterTypes().length == api.getParameterTypes().length) {
                        methods.put(api.getName(), method);
                    }
                }
            }
        } catch (ClassNotFoundException | LinkageError e) {
            // No kernel in this process: the wrapper's calls answer null or false.
        }
        return methods;
    }
}
