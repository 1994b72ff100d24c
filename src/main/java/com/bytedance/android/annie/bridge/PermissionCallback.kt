/*
 * A stateful bridge callback that can also be told a permission was denied.
 */
package com.bytedance.android.annie.bridge

import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod

interface PermissionCallback : StatefulBridgeMethod.Callback {

    fun onPermissionDenied()
}
