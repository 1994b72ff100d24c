/*
 * Fixes the bridge name and permission group for opening the permission settings. The handling is
 * left to subclasses, whose params and results extend the OpenPermissionSettings models.
 */
package com.bytedance.android.annie.bridge.method.abs

import com.bytedance.ies.web.jsbridge2.PermissionGroup
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod

/**
 * Base for "openPermissionSettings", in the same PRIVATE group as checkPermission.
 */
abstract class AbsOpenPermissionSettingsMethod<P: OpenPermissionSettingsParamModel, R: OpenPermissionSettingsResultModel>: StatefulBridgeMethod<P, R>() {
    private val methodName = "openPermissionSettings"
    override val permissionGroup: PermissionGroup = PermissionGroup.PRIVATE
    /**
     * Termination releases nothing here.
     */
    override fun onTerminate() {
    }
}
