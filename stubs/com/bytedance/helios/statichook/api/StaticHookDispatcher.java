// Stand-in for the helios static-hook framework's woven call sites: invokers are found through java.util.ServiceLoader.
package com.bytedance.helios.statichook.api;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

public final class StaticHookDispatcher {
    private static volatile List<StaticHookInvoker> invokers;

    private StaticHookDispatcher() {
    }

    /** Gives every invoker the call; the first that intercepts decides the result. */
    public static StaticHookResult preInvoke(int hookId, String className, String methodName, Object target, Object[] args) {
        StaticHookContext context = new StaticHookContext(className, methodName);
        for (StaticHookInvoker invoker : invokers()) {
            StaticHookResult result = invoker.preInvoke(hookId, className, methodName, target, args, null, context);
            if (result != null && result.intercept) {
                return result;
            }
        }
        return new StaticHookResult(false, null);
    }

    private static List<StaticHookInvoker> invokers() {
        if (invokers == null) {
            List<StaticHookInvoker> found = new ArrayList<>();
            for (StaticHookInvoker invoker : ServiceLoader.load(StaticHookInvoker.class, StaticHookInvoker.class.getClassLoader())) {
                found.add(invoker);
            }
            invokers = found;
        }
        return invokers;
    }
}
