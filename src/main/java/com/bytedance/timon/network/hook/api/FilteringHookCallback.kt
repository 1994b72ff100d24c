/*
 * Has the same four lifecycle callbacks as HookCallback without extending it, and adds shouldHook
 * so each api can be accepted or skipped.
 */
package com.bytedance.timon.network.hook.api

import com.bytedance.timon.network.hook.api.model.CostTimeline

interface FilteringHookCallback {

    fun onHookStart(api: AbsNetworkHookApi)

    fun onTimeline(costTimeline: CostTimeline)

    fun onError(tag: String, exception: Throwable)

    fun onHookEnd(api: AbsNetworkHookApi)

    fun shouldHook(api: AbsNetworkHookApi): Boolean
}
