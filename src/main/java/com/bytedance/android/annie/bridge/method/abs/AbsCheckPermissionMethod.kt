/*
 * Base of the stateful checkPermission bridge method, typed by its param and result models;
 * subclasses do the check.
 */
package com.bytedance.android.annie.bridge.method.abs

import com.bytedance.ies.web.jsbridge2.PermissionGroup
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod

abstract class AbsCheckPermissionMethod<P : CheckPermissionParamModel, R : CheckPermissionResultModel> : StatefulBridgeMethod<P, R>() {
    private val methodName = "checkPermission"
    /**
     * Placed in the PRIVATE permission group.
     */
    override val permissionGroup: PermissionGroup = PermissionGroup.PRIVATE
    override fun onTerminate() {
    }
}
