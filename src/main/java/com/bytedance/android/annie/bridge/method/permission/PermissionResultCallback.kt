/*
 * Declares a receiver for a permission request's outcome: its request code, permissions and grant
 * results.
 */
package com.bytedance.android.annie.bridge.method.permission

interface PermissionResultCallback {

    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    )

}
