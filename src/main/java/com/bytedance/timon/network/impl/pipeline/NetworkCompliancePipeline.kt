/*
 * Keeps one shared list of compliance handlers and runs the handlers of a single type against a
 * request or response origin. Callers register handlers, then call one of the four handle methods
 * per network event. Fuse handlers may return a result, which is passed to the caller's invoker,
 * while guard results are ignored. Every handler call is bracketed by CostTimeline marks, and the
 * copy-on-write list lets each pass iterate a snapshot while other threads register or unregister.
 */
package com.bytedance.timon.network.impl.pipeline

import com.bytedance.timon.network.api.INetworkComplianceApi
import com.bytedance.timon.network.api.model.NetworkComplianceResult
import com.bytedance.timon.network.api.model.NetworkOriginInfo
import com.bytedance.timon.network.hook.api.model.CostTimeline
import java.util.concurrent.CopyOnWriteArrayList

internal object NetworkCompliancePipeline {
    /**
     * Holds handlers of all four types together; each handle call filters and sorts it anew, so a
     * change applies from the next event.
     */
    private val apis = CopyOnWriteArrayList<INetworkComplianceApi>()

    fun register(api: INetworkComplianceApi) {
        // An instance already present, judged by equals, is not added again, so it runs at most
        // once per event.
        if (!apis.contains(api)) {
            apis.add(api)
        }
    }

    fun unregister(api: INetworkComplianceApi) {
        if (apis.contains(api)) {
            apis.remove(api)
        }
    }

    fun handleResponseFuse(
        originInfo: NetworkOriginInfo, costTimeline: CostTimeline,
        complianceResponseInvoker: ((NetworkComplianceResult) -> Unit)
    ) {
        costTimeline.logCostTime("before_handleNetworkResponseFuse")
        responseFuseApis().forEach {
            // An unnamed mark right before process lets the after_ mark that follows span just
            // this handler.
            costTimeline.logCostTime("")
            val result = it.process(originInfo)
            costTimeline.logCostTime("after_${it.name}")
            // A null result means no action; the invoker may fire once per non-null handler, in
            // priority order.
            if (result != null) {
                complianceResponseInvoker.invoke(result)
            }
            costTimeline.logCostTime("after_complianceResponseInvoker")
        }
    }

    fun handleRequestFuse(
        originInfo: NetworkOriginInfo, costTimeline: CostTimeline,
        complianceRequestInvoker: ((NetworkComplianceResult) -> Unit)
    ) {
        costTimeline.logCostTime("before_handleNetworkRequestFuse")
        requestFuseApis().forEach {
            costTimeline.logCostTime("")
            val result = it.process(originInfo)
            costTimeline.logCostTime("after_${it.name}")
            if (result != null) {
                complianceRequestInvoker.invoke(result)
            }
            costTimeline.logCostTime("after_complianceRequestInvoker")
        }
    }

    fun handleRequestGuard(originInfo: NetworkOriginInfo, costTimeline: CostTimeline) {
        costTimeline.logCostTime("before_handleNetworkRequestGuard")
        requestGuardApis().forEach {
            costTimeline.logCostTime("")
            // Any return value is discarded.
            it.process(originInfo)
            costTimeline.logCostTime("after_${it.name}")
        }
    }

    fun handleResponseGuard(originInfo: NetworkOriginInfo, costTimeline: CostTimeline) {
        costTimeline.logCostTime("before_handleNetworkResponseGuard")
        responseGuardApis().forEach {
            costTimeline.logCostTime("")
            it.process(originInfo)
            costTimeline.logCostTime("after_${it.name}")
        }
    }

    /**
     * Only guard handlers count; registered fuse handlers alone give false.
     */
    fun hasGuards(): Boolean {
        return requestGuardApis().isNotEmpty() || responseGuardApis().isNotEmpty()
    }

    private fun requestFuseApis() =
        apis.sortedBy { it.priority.priority }.filter { it.type == INetworkComplianceApi.Type.REQUEST_FUSE }
            .sortedBy { it.priority.priority }

    private fun requestGuardApis() =
        apis.sortedBy { it.priority.priority }.filter { it.type == INetworkComplianceApi.Type.REQUEST_GUARD }
            .sortedBy { it.priority.priority }

    private fun responseFuseApis() =
        apis.filter { it.type == INetworkComplianceApi.Type.RESPONSE_FUSE }
            .sortedBy { it.priority.priority }

    private fun responseGuardApis() =
        apis.filter { it.type == INetworkComplianceApi.Type.RESPONSE_GUARD }
            .sortedBy { it.priority.priority }

}
