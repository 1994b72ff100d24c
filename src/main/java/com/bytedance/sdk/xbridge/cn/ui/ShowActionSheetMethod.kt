/*
 * Declares "x.showActionSheet" as an abstract BaseIDLMethod with PROTECT access, and a concrete
 * subclass shows the sheet. The caller passes an optional title and subtitle plus a required list
 * of ActionSheetAction items. Each item has its own title, subtitle and a type of "default" or
 * "warn". The result says whether the sheet was dismissed or an item selected, and the nested
 * ActionSheetDetail carries the chosen item's index.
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
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel

/**
 * 显示操作菜单
 * @ability 显示操作菜单，提供操作项列表供用户选择。
 */
abstract class ShowActionSheetMethod : BaseIDLMethod<ShowActionSheetMethod.ShowActionSheetParams, ShowActionSheetMethod.ShowActionSheetResult>() {

    override val access: IDLXBridgeMethod.Access = IDLXBridgeMethod.Access.PROTECT
    /**
     * The names in a match the three params properties in order. The names in b match the two
     * result properties.
     */
    @MethodInfo(a = ["title","subtitle","actions"], b=["action","detail"])
    override val name: String = "x.showActionSheet"

    @ParamModel
    interface ShowActionSheetParams : XBaseParamModel {
        /**
         * 标题
         */
        @get:BridgeParam(a = false,b = "title",f=true)
        val title: String?
        /**
         * 副标题
         */
        @get:BridgeParam(a = false,b = "subtitle",f=true)
        val subtitle: String?
        /**
         * 操作项列表
         */
        @get:BridgeParam(a = true,b = "actions",c=ActionSheetAction::class,f=true)
        val actions: List<ActionSheetAction>
    }
    @ResultModel
    interface ShowActionSheetResult : XBaseResultModel {
        companion object{
        }
        /**
         * 取消或选择等动作
         */
        @set:BridgeParam(a = true,b = "action",e = true,f=false)
        @get:BridgeParam(a = true,b = "action",e = true,f=true)
        @set:StringOptions(a= ["dismiss","select"])
        @get:StringOptions(a= ["dismiss","select"])
        var action: String
        /**
         * 详细信息
         */
        @set:BridgeParam(a = false,b = "detail",c=ActionSheetDetail::class,f=false)
        @get:BridgeParam(a = false,b = "detail",c=ActionSheetDetail::class,f=true)
        var detail: ActionSheetDetail?
    }
    /**
     * A nested model used only as the result's detail, holding the index of the chosen action
     * item.
     */
    interface ActionSheetDetail : XBaseModel {
        /**
         * 操作项索引
         */
        @set:BridgeParam(a = true,b = "index",f=false)
        @get:BridgeParam(a = true,b = "index",f=true)
        var index: Number?
    }
    /**
     * Describes one entry of the params actions list. Only type is non-null.
     */
    interface ActionSheetAction : XBaseModel {
        companion object{
        }
        /**
         * 操作项标题
         */
        @get:BridgeParam(a = false,b = "title",f=true)
        val title: String?
        /**
         * 操作项副标题
         */
        @get:BridgeParam(a = false,b = "subtitle",f=true)
        val subtitle: String?
        /**
         * default: 默认样式
         * warn: 警告样式
         */
        @get:BridgeParam(a = true,b = "type",e = true,f=true,g=DefaultValue(a=DefaultType.STRING,c="default"))
        @get:StringOptions(a= ["default","warn"])
        val type: String
    }
    companion object{
        /**
         * Private to the companion object and readable only from within this class.
         */
        private val metaData: Map<String, Any> = mapOf(
            "TicketID" to "16545"
        )
    }

}
