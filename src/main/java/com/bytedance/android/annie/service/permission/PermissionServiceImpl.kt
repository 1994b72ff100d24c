/*
 * Implements PermissionService by forwarding both calls to PermissionUtils. It spreads the vararg
 * permission names with the * operator so they arrive as separate arguments rather than a single
 * array. The class holds no state of its own.
 */
package com.bytedance.android.annie.service.permission

import android.app.Activity
import android.content.Context
import com.bytedance.android.annie.api.container.HybridFragment
import com.bytedance.android.annie.bridge.method.permission.PermissionUtils

class PermissionServiceImpl : PermissionService {

    override fun hasPermissions(context: Context, vararg permission: String): Boolean {
        return PermissionUtils.arePermissionsGranted(context, *permission)
    }

    override fun requestPermissions(activity: Activity,
                                    fragment : HybridFragment?,
                                    callback: PermissionCallback?,
                                    vararg permission: String) {
        // A null fragment or callback is passed on unchanged; how it is treated is left to
        // PermissionUtils.
        PermissionUtils.requestPermissions(activity, fragment, callback, *permission)
    }
}
