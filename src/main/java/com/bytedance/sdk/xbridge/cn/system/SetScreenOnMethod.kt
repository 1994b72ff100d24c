/*
 * Declares the bridge contract for x.setScreenOn, which takes one Boolean, isOn, and returns a
 * result model with no fields. A concrete subclass of this abstract BridgeMethod has to supply the
 * behaviour. This class fixes only the name, the PRIVATE access level and the annotated input
 * shape.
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

public abstract class SetScreenOnMethod : BridgeMethod<SetScreenOnMethod.SetScreenOnParams, SetScreenOnMethod.SetScreenOnResult>() {
    @BridgeParamModel
    public interface SetScreenOnParams: XBaseParamModel {
        /**
         * The getter annotation uses "isOn" as its key, spelled the same as the property.
         */
        @get:BridgeParam(
            a = true,
            b = "isOn",
            f = true
        )
        val isOn: Boolean
    }

    @BridgeResultModel
    public interface SetScreenOnResult: XBaseResultModel {
    }

    public override val access: IDLXBridgeMethod.Access = IDLXBridgeMethod.Access.PRIVATE

    /**
     * Only a = "isOn" is passed here, and no b array is given, the same as in StopVibrateMethod.
     */
    @field:BridgeMethodDoc(
        a = "isOn"
    )
    public override val name: String = "x.setScreenOn"

    public companion object {
        private val metadata: Map<String, Any> = mapOf(
            "TicketID" to "23115"
        )
    }
}
