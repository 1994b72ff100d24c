package com.bytedance.ies.bullet.prefetchv2.bridge

import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.a.a_2
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.c_2
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.d_2
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.e_2
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.f_2
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel

/**
 * Declares the bullet.prefetchV2 bridge contract: a schema string and an optional bid in, and no
 * result fields out. Subclasses supply the handling.
 */
abstract class PrefetchBridgeMethod() : a_2<PrefetchBridgeMethod.PrefetchParams, PrefetchBridgeMethod.PrefetchResult>() {

    companion object {

        private val defaultParams: Map<String, Any> = mapOf(
            "TicketID" to "26912"
        )

    }

    @c_2(a = ["schema", "bid"])
    override val name = "bullet.prefetchV2"

    override val access = IDLXBridgeMethod.Access.PRIVATE

    @e_2
    interface PrefetchParams : XBaseParamModel {
        @d_2(a = true, b = "schema", f = true)
        fun getSchema(): String

        @d_2(a = false, b = "bid", f = true)
        fun getBid(): String?
    }

    @f_2
    interface PrefetchResult : XBaseResultModel

}
