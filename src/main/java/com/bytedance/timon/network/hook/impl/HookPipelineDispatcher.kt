/*
 * Fans network hook events out to every registered FilteringHookCallback. Pipelines live in a
 * copy-on-write list, so each dispatch walks a snapshot and can run while pipelines are being
 * added. Start, error and timeline events go to all pipelines on the caller's thread. End events
 * go only to the pipelines whose shouldHook accepts the api, and run on AsyncTaskRunner.
 */
package com.bytedance.timon.network.hook.impl

import com.bytedance.timon.network.hook.api.AbsNetworkHookApi
import com.bytedance.timon.network.hook.api.FilteringHookCallback
import com.bytedance.timon.network.hook.api.model.CostTimeline
import com.bytedance.timonbase.utils.AsyncTaskRunner
import java.util.concurrent.CopyOnWriteArrayList

object HookPipelineDispatcher {

    private val pipelines = CopyOnWriteArrayList<FilteringHookCallback>()

    fun registerPipeline(pipeline: FilteringHookCallback) {
        // Duplicates are found by equals, so registering the same pipeline twice does not double
        // its events.
        if (pipelines.contains(pipeline)) {
            return
        }
        pipelines.add(pipeline)
    }

    fun dispatchApi(api: AbsNetworkHookApi) {
        pipelines.forEach {
            it.onHookStart(api)
        }
    }

    fun dispatchGuardedApi(api: AbsNetworkHookApi) {
        // shouldHook runs on the caller's thread before the async hop, and the filtered list is a
        // fixed copy taken at that moment.
        val guardPipelines = pipelines.filter {
            it.shouldHook(api)
        }
        if (guardPipelines.isNotEmpty()) {
            AsyncTaskRunner.execute {
                guardPipelines.forEach {
                    // advance runs once before each accepted pipeline's onHookEnd, so with two
                    // matching pipelines it runs twice.
                    api.advance()
                    it.onHookEnd(api)
                }
            }
        }
    }

    fun dispatchError(eventType: String, throwable: Throwable) {
        pipelines.forEach {
            it.onError(eventType, throwable)
        }
    }

    fun dispatchTimeline(costTimeline: CostTimeline) {
        pipelines.forEach {
            it.onTimeline(costTimeline)
        }
    }

}
