/*
 * Base of the stateful makePhoneCall bridge method, typed by its param and result models;
 * subclasses place the call.
 */
package com.bytedance.android.annie.bridge.method.abs

import com.bytedance.ies.web.jsbridge2.PermissionGroup
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod

abstract class AbsMakePhoneCallMethod<P : MakePhoneCallParamModel, R : MakePhoneCallResultModel> : StatefulBridgeMethod<P, R>() {
    private val methodName = "makePhoneCall"
    /**
     * Placed in the PROTECTED permission group.
     */
    override val permissionGroup: PermissionGroup = PermissionGroup.PROTECTED
    override fun onTerminate() {
    }
}
