/*
 * Declares the sendCustomPerfMetric bridge method for subclasses to implement, fixing its name,
 * its private access level, and the parameter and result model interfaces that handle receives and
 * completes with.
 */
package com.bytedance.ies.bullet.perfmetric

import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParam
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeResultModel
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.MethodInfo
import com.bytedance.sdk.xbridge.cn.registry.core.base.XBridgeMethodBase
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel

abstract class CustomPerfMetricMethod :
    XBridgeMethodBase<CustomPerfMetricMethod.CustomPerfMetricParams, CustomPerfMetricMethod.CustomPerfMetricResult>() {

    /**
     * The name property reads this field, so the annotated field and the reported method name
     * always share one string.
     */
    @field:MethodInfo(a = ["name", "value"])
    private val methodName = "sendCustomPerfMetric"

    override val name: String get() = methodName

    override val access: IDLXBridgeMethod.Access get() = IDLXBridgeMethod.Access.PRIVATE

    @BridgeParamModel
    interface CustomPerfMetricParams : XBaseParamModel {
        @get:BridgeParam(a = true, b = "name", f = true)
        val name: String

        /**
         * Declared as Number, so the metric value may be integral or fractional.
         */
        @get:BridgeParam(a = true, b = "value", f = true)
        val value: Number

    }

    /**
     * The result declares no fields of its own, so a successful call carries only what the base
     * model holds.
     */
    @BridgeResultModel
    interface CustomPerfMetricResult : XBaseResultModel

    companion object {
        private val defaultParams: Map<String, Any?> = mapOf(
            "TicketID" to "30870"
        )
    }

}
