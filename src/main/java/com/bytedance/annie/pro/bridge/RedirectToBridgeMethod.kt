/*
 * Declares the bridge method annie.redirectTo, with a parameter model carrying one url string and
 * an empty result model, and leaves handling to subclasses. The base class is typed by these two
 * models, so a subclass's handle receives RedirectParams and must complete its callback with a
 * RedirectResult.
 */
package com.bytedance.annie.pro.bridge

import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParam
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeResultModel
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.MethodInfo
import com.bytedance.sdk.xbridge.cn.registry.core.base.XBridgeMethodBase
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel

/**
 * annie.redirectTo 方法的 IDL 定义基类
 */
abstract class RedirectToBridgeMethod : XBridgeMethodBase<RedirectToBridgeMethod.RedirectParams, RedirectToBridgeMethod.RedirectResult>() {

    /**
     * Parameter model filled from the bridge call; url is its only field.
     */
    @BridgeParamModel
    interface RedirectParams : XBaseParamModel {
        @get:BridgeParam(a = true, b = "url", f = true)
        @set:BridgeParam(a = true, b = "url", f = false)
        var url: String
    }

    /**
     * Has no fields, so success is signalled by returning a bare instance.
     */
    @BridgeResultModel
    interface RedirectResult : XBaseResultModel

    @MethodInfo(a = ["url"])
    override val name: String = "annie.redirectTo"

    companion object {
        private val ticketParams = mapOf(
            "TicketID" to "29548"
        )
    }

    /**
     * The method's access level is set to private.
     */
    override val access: IDLXBridgeMethod.Access = IDLXBridgeMethod.Access.PRIVATE
}
