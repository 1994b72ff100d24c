/*
 * Takes location permission requests from the bridge but leaves them unhandled. requestPermission
 * has an empty body, so no permission prompt appears and the callback is never called.
 */
package com.quatetix.xiaohe.app_doctor.annie.depend

import android.app.Activity
import com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext
import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostLocationPermissionDepend
import com.bytedance.sdk.xbridge.cn.runtime.depend.OnPermissionGrantCallback

class LocationPermissionDepend : IHostLocationPermissionDepend {
    override fun requestPermission(
        activity: Activity,
        bridgeContext: BridgeCallContext,
        bridgeName: String,
        callback: OnPermissionGrantCallback
    ) {

    }
}
