/*
 * Abstract base for the showModal stateful bridge method. It belongs to the PROTECTED permission
 * group and does nothing on termination.
 */
package com.bytedance.android.annie.bridge

import com.bytedance.ies.web.jsbridge2.PermissionGroup
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod

abstract class ShowModalMethod<P : ShowModalParams, R : ShowModalResultModel> :
    StatefulBridgeMethod<P, R>() {

    override val permissionGroup = PermissionGroup.PROTECTED

    override fun onTerminate() {}

    private val methodName = "showModal"
}
