/*
 * Reports whether the framework is usable by looking up a ServiceProvider through ScanViewHelper,
 * and registers a ScanService with the same helper.
 */
package com.bytedance.ies.stark.framework

import com.bytedance.ies.stark.framework.service.ScanViewHelper
import com.bytedance.ies.stark.framework.service.provider.ServiceProvider
import com.bytedance.ies.stark.framework.service.scan.ScanService

object StarkFramework {
    /**
     * Runs once, on the first read of isAvailable; the result, null included, is then cached.
     */
    private val serviceLazy = lazy {
        ScanViewHelper.get(ServiceProvider::class.java)
    }

    private val service by serviceLazy

    @JvmStatic
    val isAvailable: Boolean
        get() = service != null

    @JvmStatic
    fun registerScanService(scanService: ScanService) {
        ScanViewHelper.set(ScanService::class.java, scanService)
    }
}
