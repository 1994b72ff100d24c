package com.bytedance.ies.bullet.preloadv2.bridge

import com.bytedance.sdk.xbridge.cn.registry.core.annotation.c_2
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.d_2
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.e_2
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.f_2
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel

/**
 * Base for the preload-cache clearing bridge method; a subclass supplies the call body, while this
 * class fixes the name, parameter and result types.
 */
abstract class ClearPreloadCacheMethod : com.bytedance.sdk.xbridge.cn.registry.core.a.a_2<ClearPreloadCacheMethod.ClearPreloadCacheParams, ClearPreloadCacheMethod.ClearPreloadCacheResult>() {

    @e_2
    interface ClearPreloadCacheParams : XBaseParamModel {

        /**
         * Nullable, so callers may omit it; the handler treats a missing value as false.
         */
        @d_2(a = false, b = "highPriority", f = true)
        fun getHighPriority(): Boolean?
    }

    @f_2
    interface ClearPreloadCacheResult : XBaseResultModel {
    }

    /**
     * The listed key matches the only parameter getter's key.
     */
    @c_2(a = ["highPriority"])
    override val name = "bullet.clearPreloadCache"

    /**
     * This method is registered with PRIVATE access.
     */
    override val access
        get() = com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod.Access.PRIVATE

    companion object {
        private val ticketParams =
            mapOf<String, Any>("TicketID" to "24665")
    }
}
