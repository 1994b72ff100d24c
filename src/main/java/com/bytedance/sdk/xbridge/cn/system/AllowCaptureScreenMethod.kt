/*
 * Declares the bridge contract for x.allowCaptureScreen: an abstract BridgeMethod whose type
 * arguments bind a params model carrying one Boolean, allow, to a result model with no fields. A
 * concrete subclass has to supply the behaviour, because this class fixes only the name, the
 * access level and the annotated shapes of the input and output.
 */
package com.bytedance.sdk.xbridge.cn.system

import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeMethodDoc
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParam
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeResultModel
import com.bytedance.sdk.xbridge.cn.registry.core.base.BridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel

public abstract class AllowCaptureScreenMethod : BridgeMethod<AllowCaptureScreenMethod.AllowCaptureScreenParams, AllowCaptureScreenMethod.AllowCaptureScreenResult>() {
    @BridgeParamModel
    public interface AllowCaptureScreenParams: XBaseParamModel {
        /**
         * The key string "allow" is spelled the same as the Kotlin property it annotates.
         */
        @get:BridgeParam(
            a = true,
            b = "allow",
            f = true
        )
        val allow: Boolean
    }

    @BridgeResultModel
    public interface AllowCaptureScreenResult: XBaseResultModel {
    }

    /**
     * Declared PROTECT, unlike the PRIVATE level that four of the five other methods shown here
     * use.
     */
    public override val access: IDLXBridgeMethod.Access = IDLXBridgeMethod.Access.PROTECT

    @field:BridgeMethodDoc(
        a = "allow",
        b = [""]
    )
    public override val name: String = "x.allowCaptureScreen"

    public companion object {
        private val metadata: Map<String, Any> = mapOf(
            "IDLVersion" to "1000",
            "UID" to "61c0628ff4c2890049781f3a",
            "TicketID" to "16552"
        )
    }
}
