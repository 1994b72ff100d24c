/*
 * Connects the hook pipeline to the networking library at two points. addInterceptor registers a
 * TTNetHookInterceptor only when given a u.a_2 value and ignores anything else. handleResponse
 * takes the first d_2 entry from its argument array and wraps it in a TtnetResponseHook. It runs
 * the start and end callbacks around an optional body replacement, then reports the timeline. Both
 * methods return null.
 */
package com.bytedance.timon.network.hook.ttnet

import com.bytedance.retrofit2.b.d_2
import com.bytedance.retrofit2.u
import com.bytedance.timon.network.hook.api.AbsNetworkHookApi
import com.bytedance.timon.network.hook.api.HookCallback
import com.bytedance.timon.network.hook.api.ResponseInterceptor
import com.bytedance.timon.network.hook.api.model.CostTimeline

class TTNetHookServiceImpl : ResponseInterceptor {
    override fun addInterceptor(addInterceptors: Any?, iNetHookPipelineInvoker: HookCallback): Any? {
        if (addInterceptors is u.a_2) {
            addInterceptors.a(TTNetHookInterceptor(iNetHookPipelineInvoker))
        }
        return null
    }

    override fun handleResponse(execute: Array<Any?>?, iNetHookPipelineInvoker: HookCallback): Any? {
        val costTimeline = CostTimeline(labelPrefix = "ttnet_response_")
        val rawResponse = execute
            ?.firstOrNull { it is d_2 }
            as? d_2?: return null
        costTimeline.logCostTime("after_read_response")
        val responseHook = TtnetResponseHook(rawResponse, iNetHookPipelineInvoker, AbsNetworkHookApi.Stage.RESPONSE_FUSE)
        costTimeline.logCostTime("")
        iNetHookPipelineInvoker.onHookStart(responseHook)
        costTimeline.logCostTime("after_fuse")
        // The body is replaced only when the fuse callbacks set a modified body on the hook.
        if (responseHook.hasModifiedBody()) {
            costTimeline.logCostTime("")
            responseHook.replaceBody()
            costTimeline.logCostTime("after_modify_response")
        }
        costTimeline.logCostTime("")
        iNetHookPipelineInvoker.onHookEnd(responseHook)
        costTimeline.logCostTime("after_guard")
        iNetHookPipelineInvoker.onTimeline(costTimeline)
        return null
    }
}
