/*
 * Declares the x.login bridge method's contract: its name, its access level, and the annotated
 * parameter and result models the registry maps to and from the page's data. The class is abstract
 * and declares no handle, so subclasses supply the behaviour. keepOpen defaults to true when left
 * out, and context is an optional free-form map. The result's status is required and limited to
 * two strings, while alreadyLoggedIn is optional.
 */
package com.bytedance.sdk.xbridge.cn.user

import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParam
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeResultModel
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.DefaultType
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.DefaultValue
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.StringOptions
import com.bytedance.sdk.xbridge.cn.registry.core.base.XBridgeMethodBase
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel

/**
 * x.login: asks the host to sign in; answers "loggedIn" or "cancelled".
 */
abstract class AbstractLoginMethod : XBridgeMethodBase<AbstractLoginMethod.LoginParams, AbstractLoginMethod.LoginResult>() {
    /**
     * The bridge name pages call; it must match the string used on the page side exactly.
     */
    override val name: String = "x.login"
    /**
     * PROTECT is the access level the registry sees for this method.
     */
    override val access: IDLXBridgeMethod.Access = IDLXBridgeMethod.Access.PROTECT

    @BridgeParamModel
    interface LoginParams : XBaseParamModel {
        /**
         * The BOOL default gives true when the page leaves keepOpen out, so only an explicit false
         * reads as false.
         */
        @get:BridgeParam(name = "keepOpen", defaultValue = DefaultValue(DefaultType.BOOL, boolValue = true))
        val keepOpen: Boolean

        /**
         * Optional and untyped beyond a string-keyed map; a missing context reads as null.
         */
        @get:BridgeParam(name = "context")
        val context: Map<String, Any>?
    }

    @BridgeResultModel
    interface LoginResult : XBaseResultModel {
        /**
         * isEnum with StringOptions limits status to "loggedIn" or "cancelled". The setter's
         * annotation repeats the name and required flag, with isGetter = false.
         */
        @get:BridgeParam(name = "status", required = true, isEnum = true)
        @get:StringOptions(option = ["loggedIn", "cancelled"])
        @set:BridgeParam(name = "status", required = true, isEnum = true, isGetter = false)
        var status: String?

        @get:BridgeParam(name = "alreadyLoggedIn")
        @set:BridgeParam(name = "alreadyLoggedIn", isGetter = false)
        var alreadyLoggedIn: Boolean?
    }
}
