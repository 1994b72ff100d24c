package com.bytedance.ies.xelement.defaultimpl.player.engine.impl.reflect;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.lang.reflect.Field;

public final class FieldReflector {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Same lookup as getFieldOrThrow, except that a missing or inaccessible field prints the stack
     * trace and returns null instead of throwing.
     */
    public static <T> T getField(Object target, String fieldName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{target, fieldName}, null, changeQuickRedirect, true, 35533);
        if (proxy.isSupported) {
            return (T) proxy.result;
        }
        try {
            return getFieldOrThrow(target, fieldName);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }
    }

    // Walks up the class hierarchy until a declared field with the given name is found.
    public static <T> T getFieldOrThrow(Object target, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{target, fieldName}, null, changeQuickRedirect, true, 35534);
        if (proxy.isSupported) {
            return (T) proxy.result;
        }
        // A null target fails here with NullPointerException. The lookup starts at the runtime class,
        // so a subclass declaration shadows a superclass field of the same name.
        Class<?> cls = target.getClass();
        Field field = null;
        while (field == null) {
            try {
                Field declaredField = cls.getDeclaredField(fieldName);
                declaredField.setAccessible(true);
                field = declaredField;
            } catch (NoSuchFieldException e) {
                cls = cls.getSuperclass();
            }
            // Stepping past Object means no class in the chain declared the name, and the thrown
            // exception has no message.
            if (cls == null) {
                throw new NoSuchFieldException();
            }
        }
        field.setAccessible(true);
        // Primitive values come back boxed, and the cast to T is unchecked, so a wrong type only
        // fails where the caller assigns it.
        return (T) field.get(target);
    }
}
