/*
 * Contract for an object that receives permission request results, using the
 * onRequestPermissionsResult parameters, and exposes a stateful bridge callback.
 */
package com.bytedance.android.annie.bridge

import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod

interface PermissionAware {

    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    )

    fun getPermissionCallback(): StatefulBridgeMethod.Callback
}
