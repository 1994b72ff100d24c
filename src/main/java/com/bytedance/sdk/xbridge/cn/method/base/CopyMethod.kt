/*
 * Declares the x.copy bridge method's name, access level and the parameter and result models that
 * concrete subclasses receive and return through BaseBridgeMethod. Callers must send a content
 * string and may send isCached. The result model declares no fields.
 */
package com.bytedance.sdk.xbridge.cn.method.base

import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.base.BaseBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParam
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeModel
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.DecodeArea
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.ParamKeys
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel

public abstract class CopyMethod :
        BaseBridgeMethod<CopyMethod.CopyParams, CopyMethod.CopyResult>() {

    public companion object {
        private val ticketInfo: Map<String, Any> = mapOf("TicketID" to "22634")
    }

    /**
     * The name of the method.
     */
    @field:ParamKeys(names = arrayOf("content", "isCached"))
    override val name: String = "x.copy"

    /**
     * x.copy uses PRIVATE access, unlike the SECURE level declared for x.getClipboardData.
     */
    override val access = IDLXBridgeMethod.Access.PRIVATE

    /**
     * The Param model of the method.
     */
    @BridgeModel
    public interface CopyParams : XBaseParamModel {
        /**
         * content is the only required key among those listed in ParamKeys, and it declares no
         * default value.
         */
        @get:BridgeParam(required = true, name = "content", isGetter = true)
        public val content: String

        /**
         * isCached is nullable because it is optional and has no DefaultValue, so implementations
         * must treat null separately from false.
         */
        @get:BridgeParam(required = false, name = "isCached", isGetter = true)
        public val isCached: Boolean?
    }

    /**
     * The Result model of the method.
     */
    @DecodeArea
    public interface CopyResult : XBaseResultModel
}
