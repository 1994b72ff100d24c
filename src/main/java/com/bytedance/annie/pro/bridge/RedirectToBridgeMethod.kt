package com.bytedance.annie.pro.bridge

import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.a.a_2
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.c_2
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.d_2
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.e_2
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.f_2
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel

/**
 * annie.redirectTo 方法的 IDL 定义基类
 */
abstract class RedirectToBridgeMethod : a_2<RedirectToBridgeMethod.RedirectParams, RedirectToBridgeMethod.RedirectResult>() {

    /**
     * These params and results are interfaces; the implementation gets instances from the registry
     * by class.
     */
    @e_2
    interface RedirectParams : XBaseParamModel {
        /**
         * Getter and setter both map the key "url" and differ only in the last flag.
         */
        @get:d_2(a = true, b = "url", f = true)
        @set:d_2(a = true, b = "url", f = false)
        var url: String
    }

    /**
     * No fields, so the method always reports an empty result.
     */
    @f_2
    interface RedirectResult : XBaseResultModel

    @c_2(a = "", b = "url")
    override val name: String = "annie.redirectTo"

    companion object {
        private val ticketParams = mapOf(
            "TicketID" to "29548"
        )
    }

    override val access: IDLXBridgeMethod.Access = IDLXBridgeMethod.Access.PRIVATE
}
