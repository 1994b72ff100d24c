/*
 * Declares the x.getClipboardData bridge method's name, SECURE access level, an empty parameter
 * model and a result model with one optional text field. GetClipboardDataImpl extends this class
 * and fills the result through the text setter.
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

public abstract class GetClipboardDataMethod :
    BaseBridgeMethod<GetClipboardDataMethod.GetClipboardDataParams, GetClipboardDataMethod.GetClipboardDataResult>() {

    public companion object {
        private val ticketInfo: Map<String, Any> = mapOf("TicketID" to "21310")
    }

    /**
     * The name of the method.
     */
    @field:ParamKeys(name = "text")
    override val name: String = "x.getClipboardData"

    override val access = IDLXBridgeMethod.Access.SECURE

    /**
     * The Param model of the method.
     */
    @BridgeModel
    public interface GetClipboardDataParams : XBaseParamModel

    /**
     * The Result model of the method.
     */
    @DecodeArea
    public interface GetClipboardDataResult : XBaseResultModel {
        /**
         * The getter and the setter both carry BridgeParam under the key text, so the
         * implementation can write the value and it can be read back. A null value means the
         * clipboard gave no text, or only an empty string.
         */
        @get:BridgeParam(required = false, name = "text", isGetter = true)
        @set:BridgeParam(required = false, name = "text", isGetter = false)
        public var text: String?
    }
}
