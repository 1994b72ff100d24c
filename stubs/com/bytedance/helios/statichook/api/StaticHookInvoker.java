// Stand-in for the helios static-hook framework's invoker interface (the framework is not in this build).
package com.bytedance.helios.statichook.api;

/** Called at a woven call site before (preInvoke) and after (postInvoke) the original call. */
public interface StaticHookInvoker {
    StaticHookResult preInvoke(int hookId, String className, String methodName, Object targetObject,
                               Object[] args, String desc, StaticHookContext context);

    void postInvoke(int hookId, String className, String methodName, Object targetObject, Object[] args,
                    Object result, StaticHookContext context, boolean callOriginal);
}
