/*
 * Declares the base for the getDeviceStats bridge method, with a private permission group and no
 * cleanup on terminate.
 */
package com.bytedance.android.annie.bridge.method

import com.bytedance.ies.web.jsbridge2.PermissionGroup
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod

abstract class DeviceStatsMethod<P : DeviceStatsParams, R : GetDeviceStatsResultModel> :
    StatefulBridgeMethod<P, R>() {

    private val methodName = "getDeviceStats"

    override val permissionGroup: PermissionGroup = PermissionGroup.PRIVATE

    override fun onTerminate() {}
}
