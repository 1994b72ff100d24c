/*
 * Bridges interceptor callbacks into HookPipelineDispatcher by forwarding each of the four
 * HookCallback events unchanged. Every listener that NetworkHookInvoker creates therefore reaches
 * the same shared pipeline list.
 */
package com.bytedance.timon.network.hook.impl

import com.bytedance.timon.network.hook.api.AbsNetworkHookApi
import com.bytedance.timon.network.hook.api.HookCallback
import com.bytedance.timon.network.hook.api.model.CostTimeline

class NetworkHookListenerImpl : HookCallback {
    override fun onHookStart(api: AbsNetworkHookApi) {
        HookPipelineDispatcher.dispatchApi(api)
    }

    override fun onHookEnd(api: AbsNetworkHookApi) {
        // End events take the filtered, asynchronous path instead of going to all pipelines.
        HookPipelineDispatcher.dispatchGuardedApi(api)
    }

    override fun onError(eventType: String, throwable: Throwable) {
        HookPipelineDispatcher.dispatchError(eventType, throwable)
    }

    override fun onTimeline(costTimeline: CostTimeline) {
        HookPipelineDispatcher.dispatchTimeline(costTimeline)
    }
}
