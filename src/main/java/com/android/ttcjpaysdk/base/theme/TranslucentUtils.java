/*
 * Switches an activity between translucent and opaque at run time by calling Activity's non-public
 * convertToTranslucent and convertFromTranslucent through reflection. The conversion listener
 * interface is found among Activity's nested classes by name and implemented with a dynamic proxy,
 * whose handler forwards a true first argument to an optional callback. Each public method returns
 * false when a needed member cannot be found or any call throws, and true once the reflective call
 * returns. On API 21 and above, the activity's options are passed along.
 */
package com.android.ttcjpaysdk.base.theme;

import android.app.Activity;
import android.app.ActivityOptions;
import android.os.Build;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Activity透明转换工具类
 */
public class TranslucentUtils {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * 透明转换回调接口
     */
    public interface TranslucentCallback {
        /**
         * 当Activity透明转换完成后回调
         */
        void onTranslucentConverted();
    }

    /**
     * 转换为不透明Activity
     *
     * @param activity 要转换的Activity
     * @return 是否成功
     */
    public static boolean makeOpaque(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, 1234);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Runs the full probe, not just the convertFromTranslucent lookup that makeTranslucent
        // uses. So this also returns false when the convertToTranslucent signature for this API
        // level is missing.
        if (!supportsTranslucentConversion(activity))
            return false;
        try {
            // Looked up on Activity itself, since getDeclaredMethod only sees members declared on
            // that exact class; setAccessible lifts the access check on the non-public method.
            Method method = Activity.class.getDeclaredMethod("convertFromTranslucent");
            method.setAccessible(true);
            method.invoke(activity);
            return true;
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * 转换为透明Activity
     *
     * @param activity 要转换的Activity
     * @return 是否成功
     */
    public static boolean makeTranslucent(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, 1231);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Only confirms that convertFromTranslucent exists. A missing listener type or
        // convertToTranslucent signature surfaces as an exception below and gives false.
        if (!hasConvertFromTranslucent(activity))
            return false;
        try {
            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentListener = null;
            // There is no break, so if several nested classes match by simple name, the last one
            // found is used.
            for (Class<?> cls : classes) {
                if (cls.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentListener = cls;
                }
            }

            // The handler gets no callback, so completion of the conversion is not reported to any
            // caller.
            TranslucentInvocationHandler handler = new TranslucentInvocationHandler(null);
            Object listener = Proxy.newProxyInstance(Activity.class.getClassLoader(), new Class[]{translucentListener}, handler);

            // From API 21, the method takes the activity's current ActivityOptions as well, read
            // through the non-public getActivityOptions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Method getActivityOptions = Activity.class.getDeclaredMethod("getActivityOptions");
                getActivityOptions.setAccessible(true);
                Object activityOptions = getActivityOptions.invoke(activity);

                Method convertToTranslucent = Activity.class.getDeclaredMethod(
                        "convertToTranslucent", translucentListener, ActivityOptions.class);
                convertToTranslucent.setAccessible(true);
                convertToTranslucent.invoke(activity, listener, activityOptions);
            } else {
                Method convertToTranslucent = Activity.class.getDeclaredMethod(
                        "convertToTranslucent", translucentListener);
                convertToTranslucent.setAccessible(true);
                convertToTranslucent.invoke(activity, listener);
            }
            // True means the call was made without throwing, not that the window has finished
            // becoming translucent.
            return true;
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * 判断Activity是否有convertFromTranslucent方法
     *
     * @param activity 要检查的Activity
     * @return 是否有该方法
     */
    private static boolean hasConvertFromTranslucent(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, 1232);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        try {
            // The activity argument is not consulted; the answer depends only on the platform's
            // Activity class.
            Activity.class.getDeclaredMethod("convertFromTranslucent");
            return true;
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * 判断Activity是否支持透明转换
     *
     * @param activity 要检查的Activity
     * @return 是否支持
     */
    private static boolean supportsTranslucentConversion(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, 1233);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        try {
            // Probes each reflective member the two public methods rely on, in the same order,
            // without converting anything. Only getActivityOptions is actually invoked, and the
            // first missing member throws and gives false.
            Activity.class.getDeclaredMethod("convertFromTranslucent");

            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentListener = null;
            for (Class<?> cls : classes) {
                if (cls.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentListener = cls;
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Method getActivityOptions = Activity.class.getDeclaredMethod("getActivityOptions");
                getActivityOptions.setAccessible(true);
                getActivityOptions.invoke(activity);

                Activity.class.getDeclaredMethod(
                        "convertToTranslucent", translucentListener, ActivityOptions.class);
            } else {
                Activity.class.getDeclaredMethod(
                        "convertToTranslucent", translucentListener);
            }
            return true;
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * 透明转换监听的动态代理处理器
     */
    private static class TranslucentInvocationHandler implements InvocationHandler {
        public static ChangeQuickRedirect patchRedirect;
        /**
         * May be null; invoke checks before calling it.
         */
        private TranslucentCallback callback;

        TranslucentInvocationHandler(TranslucentCallback callback) {
            this.callback = callback;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{proxy, method, args}, this, patchRedirect, false, 1230);
            if (result.isSupported) {
                return result.result;
            }
            try {
                // Treats the first argument as a Boolean and notifies only when it is true. A null
                // or non-Boolean first argument, or null args, throws and is swallowed.
                if (((Boolean) args[0])) {
                    if (callback != null) {
                        callback.onTranslucentConverted();
                    }
                }
            } catch (Exception e) {
            }
            // Returns null for every method routed through the proxy.
            return null;
        }
    }
}
