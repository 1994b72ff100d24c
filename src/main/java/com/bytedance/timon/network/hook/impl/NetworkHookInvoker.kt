/*
 * Handles static hook callbacks at instrumented network call sites. Each case asks
 * NetworkHookManager for the service of one network library and attaches a new
 * NetworkHookListenerImpl, so the events it produces flow to HookPipelineDispatcher. Nothing
 * happens until NetworkHookManager has been initialized and enabled. Only the URL connection case
 * can return a true flag with a value; every other path returns (false, null).
 */
package com.bytedance.timon.network.hook.impl

import com.bytedance.helios.statichook.api.StaticHookContext
import com.bytedance.helios.statichook.api.StaticHookInvoker
import com.bytedance.helios.statichook.api.StaticHookResult
import com.bytedance.timon.network.hook.api.InterceptorRegistrar
import com.bytedance.timon.network.hook.api.ResponseInterceptor
import com.bytedance.timon.network.hook.api.config.Constant

class NetworkHookInvoker : StaticHookInvoker {

    override fun preInvoke(
        hookId: Int,
        className: String?,
        methodName: String?,
        targetObject: Any?,
        args: Array<Any?>?,
        desc: String?,
        context: StaticHookContext?
    ): StaticHookResult {
        // Before initOpenedAspects has run, every hook id passes through untouched.
        if (!NetworkHookManager.isInitialized()) {
            return StaticHookResult(false, null)
        }
        if (!NetworkHookManager.isEnabled()) {
            return StaticHookResult(false, null)
        }
        // Hook ids of the statically instrumented network call sites
        return when (hookId) {
            8400100 -> {
                // getService returns null when TTNet is not an opened type or its class fails to
                // load, and the safe call then skips the hook.
                NetworkHookManager.getService<ResponseInterceptor>(Constant.HookType.TTNET)
                    ?.addInterceptor(targetObject, NetworkHookListenerImpl())
                StaticHookResult(false, null)
            }

            8400101 -> {
                // Same TTNet service, but here it works on the call arguments instead of the
                // target object.
                NetworkHookManager.getService<ResponseInterceptor>(Constant.HookType.TTNET)
                    ?.handleResponse(args, NetworkHookListenerImpl())
                StaticHookResult(false, null)
            }

            8400102 -> {
                // The OkHttp service attaches the listener to the intercepted target object.
                NetworkHookManager.getService<InterceptorRegistrar>(Constant.HookType.OKHTTP)
                    ?.addInterceptor(targetObject, NetworkHookListenerImpl())
                StaticHookResult(false, null)
            }

            8400103 -> {
                // This is the only branch that can return a value: the object returned by
                // addInterceptor.
                val response = NetworkHookManager.getService<InterceptorRegistrar>(
                    Constant.HookType.URL_CONNECTION
                )
                    ?.addInterceptor(targetObject, NetworkHookListenerImpl())
                // A null from a closed type, a failed class load or the service itself falls back
                // to (false, null).
                if (response != null) {
                    StaticHookResult(
                        true, response
                    )
                } else {
                    StaticHookResult(false, null)
                }
            }

            else -> {
                // Unrecognized hook ids are passed through with (false, null).
                StaticHookResult(false, null)
            }
        }
    }

    /**
     * Nothing is done after the call, and all the work happens in preInvoke.
     */
    override fun postInvoke(
        hookId: Int,
        className: String?,
        methodName: String?,
        targetObject: Any?,
        args: Array<Any?>?,
        result: Any?,
        context: StaticHookContext?,
        callOriginal: Boolean
    ) {
    }
}
