/*
 * Declares the bridge contract for x.stopVibrate, whose params and result models are both empty
 * interfaces, so a call carries no inputs and returns no fields. Everything the call does rests
 * with a concrete subclass of this abstract BridgeMethod, because this class only fixes the name
 * and the PRIVATE access level.
 */
package com.bytedance.sdk.xbridge.cn.system

import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeMethodDoc
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeResultModel
import com.bytedance.sdk.xbridge.cn.registry.core.base.BridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel

public abstract class StopVibrateMethod : BridgeMethod<StopVibrateMethod.StopVibrateParams, StopVibrateMethod.StopVibrateResult>() {
    /**
     * Kept as an empty interface, rather than left out, so the type still extends XBaseParamModel
     * and can fill BridgeMethod's first type argument.
     */
    @BridgeParamModel
    public interface StopVibrateParams: XBaseParamModel {
    }

    @BridgeResultModel
    public interface StopVibrateResult: XBaseResultModel {
    }

    public override val access: IDLXBridgeMethod.Access = IDLXBridgeMethod.Access.PRIVATE

    @field:BridgeMethodDoc(
        a = ""
    )
    public override val name: String = "x.stopVibrate"

    public companion object {
        private val metadata: Map<String, Any> = mapOf(
            "TicketID" to "22729"
        )
    }
}
