/*
 * Fallback provider whose three queries each return -1; DeviceStateCache turns negative refresh
 * rates into 60.
 */
package com.bytedance.android.annie.service.appruntime

class DefaultDeviceState : DeviceStateProvider {
    override fun getNetworkTime(): Int {
        return -1
    }

    override fun getRefreshRate(): Float {
        return -1f
    }

    override fun getMaxRefreshRate(): Float {
        return -1f
    }


}
