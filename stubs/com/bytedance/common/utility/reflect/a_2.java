// Stand-in for the common utility SDK's reflection helper, under the caller's obfuscated name: calls a
// method by name on a class (statically) or on an object.
package com.bytedance.common.utility.reflect;

import java.lang.reflect.Method;

public final class a_2 {
    private a_2() {
    }

    /** Calls the no-argument method {@code name} of {@code target} (a Class for a static method). */
    public static Object a(Object target, String name, Object[] args) throws Exception {
        return a(target, name, new Class<?>[0], args == null ? new Object[0] : args, null);
    }

    /** Calls {@code name(types)} with {@code args}; {@code fallback} is returned when the method gives null. */
    public static Object a(Object target, String name, Class<?>[] types, Object[] args, Object fallback) throws Exception {
        Class<?> cls = target instanceof Class ? (Class<?>) target : target.getClass();
        Method method = cls.getDeclaredMethod(name, types);
        method.setAccessible(true);
        Object result = method.invoke(target instanceof Class ? null : target, args);
        return result != null ? result : fallback;
    }
}
