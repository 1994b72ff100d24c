/*
 * Declares the x.logout bridge method's contract: its name, PROTECT access, an optional context
 * map parameter and a result with a required status field. Unlike x.login, status here has no
 * isEnum flag or StringOptions, so the model does not restrict its value. Subclasses supply the
 * handling.
 */
package com.bytedance.sdk.xbridge.cn.user

import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParam
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeResultModel
import com.bytedance.sdk.xbridge.cn.registry.core.base.XBridgeMethodBase
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel

/**
 * x.logout: asks the host to sign out; answers "loggedOut".
 */
abstract class AbstractLogoutMethod : XBridgeMethodBase<AbstractLogoutMethod.LogoutParams, AbstractLogoutMethod.LogoutResult>() {
    override val name: String = "x.logout"
    override val access: IDLXBridgeMethod.Access = IDLXBridgeMethod.Access.PROTECT

    @BridgeParamModel
    interface LogoutParams : XBaseParamModel {
        /**
         * Optional; a page that sends no context gets null here.
         */
        @get:BridgeParam(name = "context")
        val context: Map<String, Any>?
    }

    @BridgeResultModel
    interface LogoutResult : XBaseResultModel {
        /**
         * Getter and setter carry the same name and required flag; only isGetter = false on the
         * setter differs.
         */
        @get:BridgeParam(name = "status", required = true)
        @set:BridgeParam(name = "status", required = true, isGetter = false)
        var status: String?
    }
}
