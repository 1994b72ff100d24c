/*
 * Looks up and calls methods by name through reflection, logging failures through AnnieLogger and
 * returning null instead of throwing. invokeStatic and invokeMethod both resolve the method with
 * getMethod before invoking it. A PatchProxy result replaces each method's body when isSupported
 * is set.
 */
package com.bytedance.android.annie.util;

import android.text.TextUtils;

import com.bytedance.android.annie.service.log.AnnieLogger;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.lang.reflect.Method;

public final class ReflectUtils {
    public static ChangeQuickRedirect patchRedirect;

    public ReflectUtils() {
    }

    /**
     * Returns null when pkg is null, function is empty, or neither lookup finds a match; argsType
     * must match the parameter types exactly.
     */
    public static Method getMethod(Class<?> pkg, String function, Class<?>[] argsType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{pkg, function, argsType}, (Object)null, patchRedirect, true, 9833);
        Method method;
        if (proxyResult.isSupported) {
            return (Method)proxyResult.result;
        } else if (pkg != null && !TextUtils.isEmpty(function)) {
            try {
                AnnieLogger.INSTANCE.logInfo("Annie_ReflectUtils", "thread id : " + Thread.currentThread().getName());
                // Class.getMethod finds public methods, including inherited ones;
                // getDeclaredMethod below reaches any visibility but only on pkg itself.
                method = pkg.getMethod(function, argsType);
            } catch (Throwable e) {
                AnnieLogger.INSTANCE.logError("Annie_ReflectUtils", "exception in getMethod, pkg : " + pkg.getName() + ", function : " + function + ", " + e.toString());

                // Fall back to non-public methods declared on the class itself
                try {
                    method = pkg.getDeclaredMethod(function, argsType);
                } catch (Throwable declaredError) {
                    method = null;
                }
            }

            return method;
        } else {
            return null;
        }
    }

    public static Object invokeStatic(Class<?> pkg, String function, Object... params) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{pkg, function, params}, (Object)null, patchRedirect, true, 9831);
        // params is passed on as the receiver list, with null argument types and arguments that
        // invokeMethod turns into empty arrays.
        return proxyResult.isSupported ? proxyResult.result : invokeMethod(pkg, function, (Class[])null, (Object[])null, params);
    }

    public static Object invokeMethod(Class<?> pkg, String function, Class<?>[] argsType, Object[] params, Object... receiver) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{pkg, function, argsType, params, receiver}, (Object)null, patchRedirect, true, 9832);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        } else if (pkg != null && !TextUtils.isEmpty(function)) {
            // With empty arrays, a null argsType looks up a method that takes no parameters.
            if (argsType == null) {
                argsType = new Class[0];
            }

            if (params == null) {
                params = new Object[0];
            }

            Object result = null;

            try {
                Method method = getMethod(pkg, function, argsType);
                if (method == null) {
                    return null;
                }

                // Needed so a non-public method found through getDeclaredMethod can be called.
                method.setAccessible(true);
                // The first extra argument, if any, is the receiver
                if (receiver != null && receiver.length > 0) {
                    result = method.invoke(receiver[0], params);
                } else {
                    // A null target works only for static methods; for an instance method invoke
                    // throws and the catch leaves result null.
                    result = method.invoke((Object)null, params);
                }
            } catch (Throwable e) {
                AnnieLogger.INSTANCE.logError("Annie_ReflectUtils", "exception in invokeMethod, pkg : " + pkg.getName() + ", function : " + function + ", " + e.toString());
            }

            return result;
        } else {
            return null;
        }
    }
}
