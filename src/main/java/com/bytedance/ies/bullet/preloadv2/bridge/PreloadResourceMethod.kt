package com.bytedance.ies.bullet.preloadv2.bridge

import com.bytedance.sdk.xbridge.cn.registry.core.annotation.c_2
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.d_2
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.e_2
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.f_2
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel

/**
 * Base for the resource preload bridge method; every parameter is optional.
 */
abstract class PreloadResourceMethod : com.bytedance.sdk.xbridge.cn.registry.core.a.a_2<PreloadResourceMethod.PreloadResourceParams, PreloadResourceMethod.PreloadResourceResult>() {
    @e_2
    interface PreloadResourceParams : XBaseParamModel {

        /**
         * When this is null or empty, the handler falls back to the hosting container's bid, then
         * to "default_bid".
         */
        @d_2(a = false, b = "bid", f = true)
        fun getBid(): String?

        @d_2(a = false, b = "config", f = true)
        fun getConfig(): Map<String, Any>?

        @d_2(a = false, b = "schema", f = true)
        fun getSchema(): String?
    }

    @f_2
    interface PreloadResourceResult : XBaseResultModel {
    }

    /**
     * These keys match the three parameter getters' keys.
     */
    @c_2(a = ["bid", "schema", "config"])
    override val name = "bullet.preloadResource"

    override val access
        get() = com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod.Access.PRIVATE

    companion object {
        private val ticketParams =
            mapOf<String, Any>("TicketID" to "24664")
    }
}
