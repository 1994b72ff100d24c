package com.bytedance.ies.bullet.perfmetric

import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.a.a_2
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.c_2
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.d_2
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.e_2
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.f_2
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel

/**
 * Bridge method published as sendCustomPerfMetric with private access; subclasses supply the
 * handling.
 */
abstract class CustomPerfMetricMethod :
    a_2<CustomPerfMetricMethod.CustomPerfMetricParams, CustomPerfMetricMethod.CustomPerfMetricResult>() {

    /**
     * The names listed here must stay in step with the b keys on the params fields below.
     */
    @c_2(a = ["name", "value"])
    private val methodName = "sendCustomPerfMetric"

    override fun getName() = methodName

    override fun getAccess() = IDLXBridgeMethod.Access.PRIVATE

    @e_2
    interface CustomPerfMetricParams : XBaseParamModel {
        @d_2(a = true, b = "name", f = true)
        val name: String

        @d_2(a = true, b = "value", f = true)
        val value: Number

    }

    /**
     * Declares no fields, so a success reply carries an empty result.
     */
    @f_2
    interface CustomPerfMetricResult : XBaseResultModel

    companion object {
        private val defaultParams: Map<String, Any?> = mapOf(
            "TicketID" to "30870"
        )
    }

}
