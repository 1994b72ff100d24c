/*
 * Abstract base for the setContainer stateful bridge method. It belongs to the PROTECTED
 * permission group and does nothing on termination; subclasses supply the params and result
 * handling.
 */
package com.bytedance.android.annie.bridge

import com.bytedance.ies.web.jsbridge2.PermissionGroup
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod

abstract class SetContainerMethod<P : SetContainerParams, R : SetContainerResultModel> :
    StatefulBridgeMethod<P, R>() {

    override val permissionGroup = PermissionGroup.PROTECTED

    override fun onTerminate() {}

    private val methodName = "setContainer"
}
