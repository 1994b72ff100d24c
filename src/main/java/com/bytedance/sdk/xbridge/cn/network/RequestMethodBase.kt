/*
 * Declares the contract of the x.request bridge method: its name, access level, and typed
 * parameter and result models. The keys listed in the BridgeMethod annotation match the
 * BridgeParam keys on the two model interfaces. Being abstract, the class leaves request handling
 * to subclasses. ModelCreator builds result instances from the RequestResult interface, as the
 * prefetch helper in this package does. Parameter getters are read-only views of the page's
 * arguments, while result properties carry annotated setters so handlers can fill them.
 */
package com.bytedance.sdk.xbridge.cn.network

import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.base.AbsXBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParam
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeResultModel
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.DefaultType
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.DefaultValue
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.StringOptions
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel

/**
 * Subclasses inherit name and access, so each one registers as x.request with PROTECT access
 * unless it overrides them.
 */
abstract class RequestMethodBase :
    AbsXBridgeMethod<RequestMethodBase.RequestParams, RequestMethodBase.RequestResult>() {

    companion object {
        private val defaultParams: Map<String, Any> = mapOf("TicketID" to "29923")
    }

    /**
     * The names array lists each BridgeParam key of RequestParams, and the results array lists
     * each key of RequestResult, in declaration order. When a field is added to either model, its
     * key belongs in the matching array.
     */
    @BridgeMethod(
        names = [
            "addCommonParams",
            "url",
            "method",
            "body",
            "bodyType",
            "params",
            "header",
            "useUIThread",
            "usePrefetch",
            "isCustomizedCookie"
        ],
        results = [
            "httpCode",
            "clientCode",
            "header",
            "response",
            "responseType",
            "rawResponse",
            "prefetchStatus"
        ]
    )
    override val name = "x.request"

    override val access = IDLXBridgeMethod.Access.PROTECT

    /**
     * The empty companion object gives the interface a companion that extension members can attach
     * to. RequestResult follows the same pattern.
     */
    @BridgeParamModel
    interface RequestParams : XBaseParamModel {
        companion object

        @get:BridgeParam("addCommonParams", isGetter = true, required = true, defaultValue = DefaultValue(DefaultType.BOOL, boolValue = true))
        val addCommonParams: Boolean

        /**
         * Only url, method and addCommonParams are declared required. Every other parameter is
         * nullable and may be null when the page omits it.
         */
        @get:BridgeParam("url", isGetter = true, required = true)
        val url: String

        @get:BridgeParam("method", isGetter = true, required = true)
        val method: String

        /**
         * body is untyped. The next field, bodyType, is an enum whose values StringOptions limits
         * to arraybuffer and base64.
         */
        @get:BridgeParam("body", isGetter = true, required = false)
        val body: Any?

        @get:BridgeParam("bodyType", isEnum = true, isGetter = true, required = false)
        @get:StringOptions(options = ["arraybuffer", "base64"])
        val bodyType: String?

        @get:BridgeParam("params", isGetter = true, required = false)
        val params: Map<String, Any?>?

        @get:BridgeParam("header", isGetter = true, required = false)
        val header: Map<String, Any?>?
        @get:BridgeParam("useUIThread", isGetter = true, required = false)
        val useUIThread: Boolean?
        @get:BridgeParam("usePrefetch", isGetter = true, required = false)
        val usePrefetch: Boolean?
        @get:BridgeParam("isCustomizedCookie", isGetter = true, required = false)
        val isCustomizedCookie: Boolean?

    }

    /**
     * Every result field is optional and mutable, with its getter and setter annotated under the
     * same key. A handler may therefore set any subset and leave the rest null. responseType is
     * limited to the same two options as bodyType.
     */
    @BridgeResultModel
    interface RequestResult : XBaseResultModel {
        companion object

        /**
         * httpCode and clientCode are typed Number, so a handler may store an Int, a Long or any
         * other numeric type. The prefetch helper fills both of them from session state.
         */
        @get:BridgeParam("httpCode", isGetter = true, required = false)
        @set:BridgeParam("httpCode", isGetter = false, required = false)
        var httpCode: Number?

        @get:BridgeParam("clientCode", isGetter = true, required = false)
        @set:BridgeParam("clientCode", isGetter = false, required = false)
        var clientCode: Number?

        @get:BridgeParam("header", isGetter = true, required = false)
        @set:BridgeParam("header", isGetter = false, required = false)
        var header: Map<String, Any>?

        @get:BridgeParam("response", isGetter = true, required = false)
        @set:BridgeParam("response", isGetter = false, required = false)
        var response: Any?

        @get:BridgeParam("responseType", isEnum = true, isGetter = true, required = false)
        @get:StringOptions(options = ["arraybuffer", "base64"])
        @set:BridgeParam("responseType", isEnum = true, isGetter = false, required = false)
        @set:StringOptions(options = ["arraybuffer", "base64"])
        var responseType: String?

        @get:BridgeParam("rawResponse", isGetter = true, required = false)
        @set:BridgeParam("rawResponse", isGetter = false, required = false)
        var rawResponse: String?

        @get:BridgeParam("prefetchStatus", isGetter = true, required = false)
        @set:BridgeParam("prefetchStatus", isGetter = false, required = false)
        var prefetchStatus: Number?

    }
}
