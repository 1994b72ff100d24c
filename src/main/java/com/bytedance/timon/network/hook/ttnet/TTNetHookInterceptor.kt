/*
 * Runs each call through the hook pipeline. The value from chain.a() is wrapped in a
 * TTNetRequestHook at the request-fuse stage and passed to the callback's onHookStart. If the
 * pipeline recorded any changes, a rebuilt request replaces the original before the chain
 * proceeds. Log id headers from the response are then copied onto the hook. Whether the call
 * succeeds or throws, handleGuardPipelines runs afterwards to end the hook and report the
 * timeline.
 */
package com.bytedance.timon.network.hook.ttnet

import com.bytedance.retrofit2.aa
import com.bytedance.retrofit2.d.a_2
import com.bytedance.timon.network.hook.api.AbsNetworkHookApi
import com.bytedance.timon.network.hook.api.HookCallback
import com.bytedance.timon.network.hook.api.model.CostTimeline

class TTNetHookInterceptor (
    private val iNetHookPipelineInvoker: HookCallback
)  : a_2 {
    override fun intercept(chain: a_2.a_3): aa<*> {
        var request = chain.a()
        val costTimeline = CostTimeline(labelPrefix = "ttnet_")
        val requestHook: TTNetRequestHook = TTNetRequestHook(chain.a(), AbsNetworkHookApi.Stage.REQUEST_FUSE)
        try{
            iNetHookPipelineInvoker.onHookStart(requestHook)
            costTimeline.logCostTime("after_handleFusePipelines")

            if (requestHook.hasModifications()) {
                costTimeline.logCostTime("")
                request = requestHook.buildRequest()
                costTimeline.logCostTime("after_getModifiedRequest")
            }
        } catch (t: Throwable) {
            // Any failure in the fuse stage is reported, and the call falls back to the unmodified
            // value from chain.a(), so hook errors do not stop the request.
            iNetHookPipelineInvoker.onError("TMTTNetHookInterceptor_intercept", t)
            request = chain.a()
        }


        return try {
            val response = chain.a(request)
            // Copy the response's log id onto the request hook
            response?.c()?.forEach {
                // Header names match case-insensitively, and both names are stored under one
                // "x-logid" attribute, so a later match overwrites an earlier one.
                if ("x-tt-logid".equals(it.name, true) || "x-logid".equals(it.name, true)) {
                    requestHook.setAttribute("x-logid", it.b())
                }
            }
            response!!
        } finally {
            // This is in finally, so the guard stage and timeline report run even when proceeding
            // throws.
            handleGuardPipelines(costTimeline, requestHook)
        }
    }

    private fun handleGuardPipelines(costTimeline: CostTimeline, requestHook: TTNetRequestHook) {
        try {
            costTimeline.logCostTime("")
            iNetHookPipelineInvoker.onHookEnd(requestHook)
            costTimeline.logCostTime("after_handleGuardPipelines")
            iNetHookPipelineInvoker.onTimeline(costTimeline)
        } catch (t: Throwable) {
            // Errors are reported here and never rethrown, so they cannot replace the response or
            // exception from intercept.
            iNetHookPipelineInvoker.onError("TMTTNetHookInterceptor_intercept", t)
        }
    }
}
