/*
 * Declares the bridge contract for bullet.preloadResource, which PreloadResourceHandler
 * implements. It has three optional inputs (bid, config and schema), an empty result model and
 * PRIVATE access. Each parameter getter is bound by its BridgeParam key, and MethodInfo lists the
 * same three keys.
 */
package com.bytedance.ies.bullet.preloadv2.bridge

import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParam
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeResultModel
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.MethodInfo
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel

abstract class PreloadResourceMethod : com.bytedance.sdk.xbridge.cn.registry.core.base.XBridgeMethodBase<PreloadResourceMethod.PreloadResourceParams, PreloadResourceMethod.PreloadResourceResult>() {
    @BridgeParamModel
    interface PreloadResourceParams : XBaseParamModel {

        /**
         * All three getters are nullable. The handler treats a null bid or schema the same as an
         * empty one, and it reads config only when schema is missing.
         */
        @BridgeParam(a = false, b = "bid", f = true)
        fun getBid(): String?

        @BridgeParam(a = false, b = "config", f = true)
        fun getConfig(): Map<String, Any>?

        @BridgeParam(a = false, b = "schema", f = true)
        fun getSchema(): String?
    }

    @BridgeResultModel
    interface PreloadResourceResult : XBaseResultModel {
    }

    /**
     * This is the name callers use to invoke the method.
     */
    @MethodInfo(a = ["bid", "schema", "config"])
    override val name = "bullet.preloadResource"

    override val access
        get() = com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod.Access.PRIVATE

    companion object {
        private val ticketParams =
            mapOf<String, Any>("TicketID" to "24664")
    }
}
