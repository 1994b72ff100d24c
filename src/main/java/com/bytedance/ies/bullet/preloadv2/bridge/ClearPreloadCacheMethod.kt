/*
 * Declares the bridge contract for bullet.clearPreloadCache, which has one optional boolean input,
 * an empty result model and PRIVATE access. ClearPreloadCacheHandler supplies the behaviour by
 * overriding handle. The annotated interfaces describe models that the bridge framework builds, as
 * ModelCreator.create does for the result.
 */
package com.bytedance.ies.bullet.preloadv2.bridge

import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParam
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeResultModel
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.MethodInfo
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel

abstract class ClearPreloadCacheMethod : com.bytedance.sdk.xbridge.cn.registry.core.base.XBridgeMethodBase<ClearPreloadCacheMethod.ClearPreloadCacheParams, ClearPreloadCacheMethod.ClearPreloadCacheResult>() {

    @BridgeParamModel
    interface ClearPreloadCacheParams : XBaseParamModel {

        /**
         * The getter is bound to the highPriority key, and its nullable return lets the handler
         * treat an absent flag as false.
         */
        @BridgeParam(a = false, b = "highPriority", f = true)
        fun getHighPriority(): Boolean?
    }

    @BridgeResultModel
    interface ClearPreloadCacheResult : XBaseResultModel {
    }

    /**
     * MethodInfo lists the single parameter key, and name is the string callers invoke by.
     */
    @MethodInfo(a = ["highPriority"])
    override val name = "bullet.clearPreloadCache"

    override val access
        get() = com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod.Access.PRIVATE

    companion object {
        private val ticketParams =
            mapOf<String, Any>("TicketID" to "24665")
    }
}
