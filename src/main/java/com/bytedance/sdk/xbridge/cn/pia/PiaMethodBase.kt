/*
 * Declares the pia.rendering.execute bridge method with PRIVATE access. It takes an optional url
 * and context map and returns a single result map. Being abstract, it leaves handling to
 * subclasses such as PiaRenderingMethod, which checks the url itself because the model does not
 * require it.
 */
package com.bytedance.sdk.xbridge.cn.pia

import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.base.AbsXBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParam
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeResultModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel

abstract class PiaMethodBase :
    AbsXBridgeMethod<PiaMethodBase.PiaMethodParams, PiaMethodBase.PiaMethodResult>() {

    companion object {
        private val defaultParams : Map<String, Any> = mapOf("TicketID" to "28092")
    }

    /**
     * The names and results arrays must list the same keys as the BridgeParam annotations below.
     */
    @BridgeMethod(names = ["url", "context"], results = ["result"])
    override val name = "pia.rendering.execute"

    override val access = IDLXBridgeMethod.Access.PRIVATE

    @BridgeParamModel
    interface PiaMethodParams : XBaseParamModel {
        /**
         * Both fields are optional in the model, so a null url passes parsing and is rejected only
         * by the handler, with code -3.
         */
        @get:BridgeParam("url", isGetter = true, required = false)
        val url: String?

        @get:BridgeParam("context", isGetter = true, required = false)
        val context: Map<String, Any?>?
    }

    @BridgeResultModel
    interface PiaMethodResult : XBaseResultModel {
        @get:BridgeParam("result", isGetter = true, required = false)
        @set:BridgeParam("result", isGetter = false, required = false)
        var result: Map<String, Any?>?
    }
}
