/*
 * Declares x.getAPIParams for subclasses that supply handle: its name, its access level, and the
 * empty params and apiParams result models that the registry reads through the annotations.
 */
package com.bytedance.sdk.xbridge.cn.network

import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeMethodFields
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParam
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeResultModel
import com.bytedance.sdk.xbridge.cn.registry.core.base.XBridgeMethodBase
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel

/**
 * x.getAPIParams: the common params (device and app ids) that the host's network adds to its
 * requests, for a page that sends its own.
 */
abstract class NetworkMethodBase : XBridgeMethodBase<NetworkMethodBase.Params, NetworkMethodBase.Result>() {

    @field:BridgeMethodFields(results = ["apiParams"])
    override val name: String = "x.getAPIParams"

    /**
     * Under BridgeAuthManager, a page runs this only if its rule's access reaches PROTECT or lists
     * x.getAPIParams, and the rule doesn't exclude it.
     */
    override val access: IDLXBridgeMethod.Access = IDLXBridgeMethod.Access.PROTECT

    @BridgeParamModel
    interface Params : XBaseParamModel

    @BridgeResultModel
    interface Result : XBaseResultModel {
        /**
         * Both accessors carry the same required key, so the result is read and written as
         * "apiParams".
         */
        @get:BridgeParam(required = true, name = "apiParams", isGetter = true)
        @set:BridgeParam(required = true, name = "apiParams", isGetter = false)
        var apiParams: Map<String, Any>?
    }
}
