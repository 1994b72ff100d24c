/*
 * Receives the overall grant result and a status for each permission, keyed by string.
 */
package com.bytedance.android.annie.service.permission

import com.bytedance.android.annie.bridge.method.permission.PermissionStatus

interface PermissionCallback {

    fun onPermissionResult(granted: Boolean, statuses: Map<String, PermissionStatus>)
}
