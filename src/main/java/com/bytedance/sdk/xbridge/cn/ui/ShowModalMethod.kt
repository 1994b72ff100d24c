/*
 * Defines "x.showModal" as an abstract BaseIDLMethod with PROTECT access, and a concrete subclass
 * shows the dialog. The caller sends a required content string, an optional title and button
 * texts, and two booleans. The result is a single action string naming how the dialog closed:
 * "confirm", "cancel" or "mask".
 */
package com.bytedance.sdk.xbridge.cn.ui

import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParam
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.DefaultType
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.DefaultValue
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.MethodInfo
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.ParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.ResultModel
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.StringOptions
import com.bytedance.sdk.xbridge.cn.registry.core.base.BaseIDLMethod
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel

/**
 * 显示模态对话框
 */
abstract class ShowModalMethod : BaseIDLMethod<ShowModalMethod.ShowModalParams, ShowModalMethod.ShowModalResult>() {

    override val access: IDLXBridgeMethod.Access = IDLXBridgeMethod.Access.PROTECT
    /**
     * The six names in a follow the params properties in declaration order. The b array names the
     * result's only field.
     */
    @MethodInfo(a = ["title","content","showCancel","cancelText","confirmText","tapMaskToDismiss"], b=["action"])
    override val name: String = "x.showModal"

    @ParamModel
    interface ShowModalParams : XBaseParamModel {
        /**
         * 提示标题
         */
        @get:BridgeParam(a = false,b = "title",f=true)
        val title: String?
        /**
         * 提示文字
         */
        @get:BridgeParam(a = true,b = "content",f=true)
        val content: String
        /**
         * 是否显示取消按钮
         */
        @get:BridgeParam(a = false,b = "showCancel",f=true,g=DefaultValue(a=DefaultType.BOOL,e=true))
        val showCancel: Boolean
        /**
         * 取消按钮文字
         */
        @get:BridgeParam(a = false,b = "cancelText",f=true)
        val cancelText: String?
        /**
         * 确认按钮文字
         */
        @get:BridgeParam(a = false,b = "confirmText",f=true)
        val confirmText: String?
        /**
         * tapMaskToDismiss是否点击mask关闭弹窗
         */
        @get:BridgeParam(a = false,b = "tapMaskToDismiss",f=true,g=DefaultValue(a=DefaultType.BOOL,e=true))
        val tapMaskToDismiss: Boolean
    }
    @ResultModel
    interface ShowModalResult : XBaseResultModel {
        companion object{
        }
        /**
         * action confirm确认 cancel取消 mask点击mask关闭弹窗
         */
        @set:BridgeParam(a = true,b = "action",e = true,f=false)
        @get:BridgeParam(a = true,b = "action",e = true,f=true)
        @set:StringOptions(a= ["cancel","confirm","mask"])
        @get:StringOptions(a= ["cancel","confirm","mask"])
        var action: String
    }
    companion object{
        /**
         * Private to the companion object, so only this class can read these fixed string entries.
         */
        private val metaData: Map<String, Any> = mapOf(
            "IDLVersion" to "1002",
            "UID" to "619b34dd2e500b004f1fae8b",
            "TicketID" to "16146"
        )
    }

}
