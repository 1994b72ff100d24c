/*
 * Declares the bridge method "x.configureStatusBar" as an abstract BaseIDLMethod. It fixes the
 * method name, the PROTECT access level, the shape of the params and an empty result, and a
 * concrete subclass supplies the actual status-bar handling. The params style, visible and
 * backgroundColor are all nullable, so a caller may leave any of them out.
 */
package com.bytedance.sdk.xbridge.cn.ui

import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParam
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.MethodInfo
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.ParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.ResultModel
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.StringOptions
import com.bytedance.sdk.xbridge.cn.registry.core.base.BaseIDLMethod
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel

/**
 * 配置状态栏
 * @ability 控制状态栏文字（电量、信号、时间等）颜色及背景色
 */
abstract class ConfigureStatusBarMethod : BaseIDLMethod<ConfigureStatusBarMethod.ConfigureStatusBarParams, ConfigureStatusBarMethod.ConfigureStatusBarResult>() {
    override val access: IDLXBridgeMethod.Access = IDLXBridgeMethod.Access.PROTECT
    /**
     * The three names in this array match the bridge names of the three params properties below.
     * Renaming a property means changing it in both places.
     */
    @MethodInfo(a = ["style","visible","backgroundColor"])
    override val name: String = "x.configureStatusBar"

    @ParamModel
    interface ConfigureStatusBarParams : XBaseParamModel {
        companion object{
        }
        /**
         * 状态栏样式，可选 light 和 dark
         */
        @get:BridgeParam(a = false,b = "style",e = true,f=true)
        @get:StringOptions(a=  ["dark","light"])
        val style: String?
        /**
         * visible是否显示状态栏
         */
        @get:BridgeParam(a = false,b = "visible",f=true)
        val visible: Boolean?
        /**
         * backgroundColor状态栏背景颜色
         */
        @get:BridgeParam(a = false,b = "backgroundColor",f=true)
        val backgroundColor: String?
    }
    @ResultModel
    interface ConfigureStatusBarResult : XBaseResultModel {
    }
    companion object{
        /**
         * Private to the companion object, so only code inside this class can read these fixed
         * string entries.
         */
        private val metaData: Map<String, Any> = mapOf(
            "IDLVersion" to "1000",
            "UID" to "61b6b82bf5e2ab0030b35296",
            "TicketID" to "16446"
        )
    }

}
