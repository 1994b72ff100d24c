/*
 * Declares the abstract bridge method "bullet.prefetchV2": it fixes the method name, its private
 * access level and the shapes of its parameters and result, and leaves handle to a subclass.
 * Callers' arguments are read through the PrefetchParams getters, which the annotations bind to
 * the keys schema and bid.
 */
package com.bytedance.ies.bullet.prefetchv2.bridge

import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParam
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeResultModel
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.MethodInfo
import com.bytedance.sdk.xbridge.cn.registry.core.base.XBridgeMethodBase
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel

abstract class PrefetchBridgeMethod() : XBridgeMethodBase<PrefetchBridgeMethod.PrefetchParams, PrefetchBridgeMethod.PrefetchResult>() {

    companion object {

        private val defaultParams: Map<String, Any> = mapOf(
            "TicketID" to "26912"
        )

    }

    @MethodInfo(a = ["schema", "bid"])
    override val name = "bullet.prefetchV2"

    /**
     * Reported to the bridge registry as a private method.
     */
    override val access = IDLXBridgeMethod.Access.PRIVATE

    @BridgeParamModel
    interface PrefetchParams : XBaseParamModel {
        @BridgeParam(a = true, b = "schema", f = true)
        fun getSchema(): String

        /**
         * May be null; the implementation then prefetches by the parsed URI alone.
         */
        @BridgeParam(a = false, b = "bid", f = true)
        fun getBid(): String?
    }

    /**
     * Has no fields, so a success reply carries nothing beyond the fact that the call was
     * accepted.
     */
    @BridgeResultModel
    interface PrefetchResult : XBaseResultModel

}
