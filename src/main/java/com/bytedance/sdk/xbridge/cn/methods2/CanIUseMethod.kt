/*
 * Declares "x.canIUse", which lets a caller ask whether a named bridge method can be reached and,
 * if so, which parameter and result names it declares. The parameter model holds only the method
 * name. The result model holds an availability flag and two optional string lists.
 * CanIUseMethodImpl fills those lists from the BridgeFields annotation of the method it finds,
 * such as the one on name here.
 */
package com.bytedance.sdk.xbridge.cn.methods2

import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.base.XBridgeMethodBase
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeFields
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParam
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeResultModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel

abstract class CanIUseMethod : XBridgeMethodBase<CanIUseMethod.CanIUseParams, CanIUseMethod.CanIUseResult>()
{
    companion object CanIUseCompanion {
        private val ticketDefaults: Map<String, Any> = mapOf(
            "TicketID" to "16579",
        )
    }

    /**
     * Asking x.canIUse about "x.canIUse" itself returns params ["method"] and results
     * ["isAvailable","params","results"].
     */
    @field:BridgeFields(params = ["method"],results = ["isAvailable","params","results"])
    override val name: String = "x.canIUse"
    override val access: IDLXBridgeMethod.Access = IDLXBridgeMethod.Access.PROTECT

    @BridgeParamModel
    interface CanIUseParams : XBaseParamModel
    {
        @get:BridgeParam(required = true, name = "method", readable = true)
        val method: String
    }

    @BridgeResultModel
    interface CanIUseResult : XBaseResultModel
    {
        // The getter and setter annotations share the name and required flag and differ only in
        // readable, so both accessors map to the key isAvailable.
        @get:BridgeParam(
            required = true,
            name = "isAvailable",
            readable = true
        )
        @set:BridgeParam(
            required = true,
            name = "isAvailable",
            readable = false
        )
        // Both branches of the handler set this flag, true or false.
        var isAvailable: Boolean?

        @get:BridgeParam(
            required = false,
            name = "params",
            itemType = String::class,
            readable = true
        )
        @set:BridgeParam(
            required = false,
            name = "params",
            itemType = String::class,
            readable = false
        )
        // These lists stay unset when the method is not found or its BridgeFields annotation
        // cannot be read. itemType marks each entry as a String.
        var params: List<String>?

        @get:BridgeParam(
            required = false,
            name = "results",
            itemType = String::class,
            readable = true
        )
        @set:BridgeParam(
            required = false,
            name = "results",
            itemType = String::class,
            readable = false
        )
        var results: List<String>?
    }
}
