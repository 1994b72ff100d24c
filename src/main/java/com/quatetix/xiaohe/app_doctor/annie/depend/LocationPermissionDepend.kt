package com.quatetix.xiaohe.app_doctor.annie.depend

import android.app.Activity
import com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext as d
import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostLocationPermissionDepend
import com.bytedance.sdk.xbridge.cn.runtime.depend.OnPermissionGrantCallback

class LocationPermissionDepend : IHostLocationPermissionDepend {
    override fun requestPermission(
        activity: Activity,
        bridgeContext: d,
        bridgeName: String,
        callback: OnPermissionGrantCallback
    ) {

    }
}
