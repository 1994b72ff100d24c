// Stand-in for the TransBridge Flutter SDK's BridgeMethods (the SDK is not in this build).
package com.bytedance.transbridgefluimpl.models;

import com.bytedance.transbridge.core.IBridgeContext;
import com.bytedance.transbridge.core.IBridgeMethod;
import com.bytedance.transbridge.core.IBridgeResult;
import com.bytedance.transbridgefluimpl.annotations.SubMethod;
import com.bytedance.transbridgefluimpl.util.Calls;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import io.reactivex.Single;

/** The two kinds of bridge command: one method, or a module of @SubMethod commands. */
public class BridgeMethods {
    /** A single command. */
    public abstract static class PublicMethod implements IBridgeMethod {
    }

    /** A module; its commands are its @SubMethod methods of the mapping class, by method name. */
    public abstract static class ComposeMethod {
        /** Runs the @SubMethod of that name declared by mapping on this module. */
        @SuppressWarnings("unchecked")
        public Single<IBridgeResult> callSubMethod(Class<?> mapping, final IBridgeContext context,
                                                   final String name, final JsonObject params) {
            final Method method = findSubMethod(mapping, name);
            if (method == null) {
                return BridgeResult.createSingleErrorBridgeResult("no bridge method " + name);
            }
            try {
                if (!method.getAnnotation(SubMethod.class).isAsync()) {
                    return (Single<IBridgeResult>) method.invoke(this, context, name, params);
                }
                return Single.create(emitter -> method.invoke(ComposeMethod.this, context, name, params,
                        new Calls.RCallBack<Object>() {
                            @Override
                            public void onResult(Object result) {
                                emitter.onSuccess(new BridgeResult(BridgeResult.CODE_SUCCESS, "success",
                                        new Gson().toJsonTree(result)));
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                emitter.onSuccess(new BridgeResult(BridgeResult.CODE_ERROR,
                                        String.valueOf(throwable.getMessage()), null));
                            }
                        }));
            } catch (InvocationTargetException e) {
                return BridgeResult.createSingleErrorBridgeResult(String.valueOf(e.getCause()));
            } catch (IllegalAccessException e) {
                return BridgeResult.createSingleErrorBridgeResult(e.toString());
            }
        }

        private static Method findSubMethod(Class<?> mapping, String name) {
            for (Method method : mapping.getMethods()) {
                if (method.getName().equals(name) && method.isAnnotationPresent(SubMethod.class)) {
                    return method;
                }
            }
            return null;
        }
    }
}
