/*
 * Declares the x.showLoading bridge method: its name, its access level and a parameter model with
 * one optional text field. Showing the indicator is left to subclasses, and the result model adds
 * no fields to the base result.
 */
package com.bytedance.sdk.xbridge.cn.ui

import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParam
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.MethodInfo
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.ParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.ResultModel
import com.bytedance.sdk.xbridge.cn.registry.core.base.BaseIDLMethod
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel

/**
 * x.showLoading: shows the host's loading indicator, with an optional text.
 */
abstract class ShowLoadingMethod : BaseIDLMethod<ShowLoadingMethod.ShowLoadingParams, ShowLoadingMethod.ShowLoadingResult>() {

    override val access: IDLXBridgeMethod.Access = IDLXBridgeMethod.Access.PROTECT
    @MethodInfo(a = ["text"])
    override val name: String = "x.showLoading"

    @ParamModel
    interface ShowLoadingParams : XBaseParamModel {
        /**
         * Marked not required, so text is nullable and the caller may leave it out.
         */
        @get:BridgeParam(required = false, name = "text")
        val text: String?
    }

    @ResultModel
    interface ShowLoadingResult : XBaseResultModel
}
