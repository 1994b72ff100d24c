/*
 * Receives a hooked call's start and end, its cost timeline, and any error reported under a tag.
 */
package com.bytedance.timon.network.hook.api

import com.bytedance.timon.network.hook.api.model.CostTimeline

interface HookCallback {

    fun onHookStart(api: AbsNetworkHookApi)

    fun onTimeline(costTimeline: CostTimeline)

    fun onError(tag: String, exception: Throwable)

    fun onHookEnd(api: AbsNetworkHookApi)
}
