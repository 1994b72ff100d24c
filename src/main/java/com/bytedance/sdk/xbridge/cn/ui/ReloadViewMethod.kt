/*
 * Declares "x.reloadView" as an abstract BaseIDLMethod, and unlike its sibling methods it uses
 * PRIVATE access. It takes no params. A concrete subclass performs the reload and fills a result
 * of a numeric code and an optional message.
 */
package com.bytedance.sdk.xbridge.cn.ui

import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParam
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.IntOptions
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.MethodInfo
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.ParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.ResultModel
import com.bytedance.sdk.xbridge.cn.registry.core.base.BaseIDLMethod
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel

/**
 * 重新加载视图
 */
abstract class ReloadViewMethod : BaseIDLMethod<ReloadViewMethod.ReloadViewParams, ReloadViewMethod.ReloadViewResult>() {

    override val access: IDLXBridgeMethod.Access = IDLXBridgeMethod.Access.PRIVATE
    /**
     * The names "code" and "msg" listed in b match the bridge names of the two result properties.
     */
    @MethodInfo(a = [""],b=["code","msg"])
    override val name: String = "x.reloadView"

    @ParamModel
    interface ReloadViewParams : XBaseParamModel {
    }
    @ResultModel
    interface ReloadViewResult : XBaseResultModel {
        companion object{
        }
        /**
         * In each setter/getter annotation pair, only f differs: false on the setter, true on the
         * getter. Keep the other arguments the same when editing either one.
         */
        @set:BridgeParam(a = true,b = "code",e = true,f=false)
        @get:BridgeParam(a = true,b = "code",e = true,f=true)
        @set:IntOptions(a= [1,0,-1,-2])
        @get:IntOptions(a= [1,0,-1,-2])
        var code: Number?
        @set:BridgeParam(a = false,b = "msg",f=false)
        @get:BridgeParam(a = false,b = "msg",f=true)
        var msg: String?
    }
    companion object{
        private val metaData: Map<String, Any> = mapOf(
            "TicketID" to "25337"
        )
    }

}
