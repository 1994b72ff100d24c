package com.bytedance.sdk.xbridge.cn.open

import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.base.BaseBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeModel
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParam
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.DecodeArea
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.DefaultType
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.DefaultValue
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.ParamKeys
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.StringOptions
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel

/**
 * You should use this method to open another Activity by url schema.
 * 你可以通过这个方法,根据schema打开另一个页面
 */
abstract class OpenMethod : BaseBridgeMethod<OpenMethod.OpenParams, OpenMethod.OpenResult>() {

    companion object {
        private val ticketInfo: Map<String, Any> = mapOf(
            "IDLVersion" to "1012",
            "UID" to "61433f75cd5b1d003b49e913",
            "TicketID" to "15948"
        )
    }

    /**
     * The name of the method.
     */
    @field:ParamKeys(names = ["schema", "replace", "firstClose", "useSysBrowser", "replaceType"])
    override val name: String = "x.open"

    /**
     * This method is registered at PROTECT access, unlike the PRIVATE and SECURE clipboard
     * methods.
     */
    override val access = IDLXBridgeMethod.Access.PROTECT

    /**
     * The Param model of the method.
     */
    @BridgeModel
    interface OpenParams : XBaseParamModel {

        /**
         * An empty companion object lets extension members be declared as OpenParams.Companion.
         */
        companion object

        /**
         * @zh.name 附加参数
         * @en.name 附加参数
         * @zh.desc 附加参数
         * @en.desc 附加参数
         */
        @get:BridgeParam(required = false, name = "extra", isGetter = true)
        val extra: Map<String, Any>?

        /**
         * @zh.name 是否先关闭当前页面
         * @en.name 是否先关闭当前页面
         * @zh.desc 是否先关闭当前页面
         * @en.desc 是否先关闭当前页面
         */
        @get:BridgeParam(
            required = false,
            name = "firstClose",
            defaultValue = DefaultValue(DefaultType.BOOL, boolValue = false),
            isGetter = true
        )
        /**
         * Not required but non-null, because the annotated default of false fills it when
         * "firstClose" is omitted.
         */
        val firstClose: Boolean

        /**
         * @zh.name 是否替换当前页面
         * @en.name 是否替换当前页面
         * @zh.desc 是否替换当前页面
         * @en.desc 是否替换当前页面
         */
        @get:BridgeParam(
            required = false,
            name = "replace",
            defaultValue = DefaultValue(DefaultType.BOOL, boolValue = false),
            isGetter = true
        )
        /**
         * Defaults to false, so omitting "replace" keeps the current page.
         */
        val replace: Boolean

        /**
         * @zh.name 是否使用系统浏览器打开
         * @en.name 是否使用系统浏览器打开
         * @zh.desc 是否使用系统浏览器打开
         * @en.desc 是否使用系统浏览器打开
         */
        @get:BridgeParam(
            required = false,
            name = "useSysBrowser",
            defaultValue = DefaultValue(DefaultType.BOOL, boolValue = false),
            isGetter = true
        )
        /**
         * Defaults to false when "useSysBrowser" is omitted.
         */
        val useSysBrowser: Boolean

        /**
         * @zh.name 打开新页面的方式
         * @en.name 打开新页面的方式
         * @zh.desc 打开新页面的方式
         * @en.desc 打开新页面的方式
         */
        @get:BridgeParam(
            required = false,
            name = "replaceType",
            defaultValue = DefaultValue(DefaultType.STRING, stringValue = "onlyCloseAfterOpenSucceed"),
            isGetter = true,
            hasOptions = true
        )
        /**
         * Only these three values are accepted. Omitting the field gives
         * "onlyCloseAfterOpenSucceed", and that value must stay in this list.
         */
        @get:StringOptions(options = ["alwaysCloseAfterOpen", "alwaysCloseBeforeOpen", "onlyCloseAfterOpenSucceed"])
        val replaceType: String

        /**
         * @zh.name 要打开的URL的Schema
         * @en.name 要打开的URL的Schema
         * @zh.desc 要打开的URL的Schema
         * @en.desc 要打开的URL的Schema
         */
        @get:BridgeParam(required = true, name = "schema", isGetter = true)
        val schema: String
    }

    /**
     * The Result model of the method.
     */
    @DecodeArea
    interface OpenResult : XBaseResultModel
}
