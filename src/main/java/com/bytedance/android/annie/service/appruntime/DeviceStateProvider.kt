package com.bytedance.android.annie.service.appruntime

import com.bytedance.android.annie.service.AnnieService

/**
 * Service interface for providing device status information.
 */
interface DeviceStateProvider : AnnieService {

    /**
     * Get network time
     * @return Network time
     */
    fun getNetworkTime(): Int

    /**
     * Get current refresh rate
     * @return Refresh rate
     */
    fun getRefreshRate(): Float

    /**
     * Get maximum refresh rate
     * @return Maximum refresh rate
     */
    fun getMaxRefreshRate(): Float
}
