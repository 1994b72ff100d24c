/*
 * Declares "x.hideLoading" as an abstract BaseIDLMethod with PROTECT access. Its params and result
 * interfaces are both empty, so the call carries no fields in either direction. A concrete
 * subclass supplies the closing of the loading pop-up.
 */
package com.bytedance.sdk.xbridge.cn.ui

import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.MethodInfo
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.ParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.ResultModel
import com.bytedance.sdk.xbridge.cn.registry.core.base.BaseIDLMethod
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel

/**
 * 隐藏加载状态
 * @ability 用于关闭显示加载中弹窗
 */
abstract class HideLoadingMethod : BaseIDLMethod<HideLoadingMethod.HideLoadingParams, HideLoadingMethod.HideLoadingResult>() {

    override val access: IDLXBridgeMethod.Access = IDLXBridgeMethod.Access.PROTECT
    @MethodInfo(b = [""])
    override val name: String = "x.hideLoading"

    @ParamModel
    interface HideLoadingParams : XBaseParamModel {
    }
    @ResultModel
    interface HideLoadingResult : XBaseResultModel {
    }
    companion object{
        /**
         * Private to the companion object, so only code in this class can read these fixed
         * strings.
         */
        private val metaData: Map<String, Any> = mapOf(
            "IDLVersion" to "1005",
            "UID" to "61091d4837e39f003e7cc384",
            "TicketID" to "16539"
        )
    }

}
