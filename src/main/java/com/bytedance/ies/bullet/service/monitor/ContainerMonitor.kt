package com.bytedance.ies.bullet.service.monitor

import com.bytedance.ies.bullet.service.base.BulletContainerConfig
import com.bytedance.ies.bullet.service.base.PageConfig
import com.bytedance.ies.bullet.service.base.PageConfigHolder

/**
 * Holds the container's page settings and the last page event it was given.
 */
class ContainerMonitor(private val config: BulletContainerConfig?) : PageConfigHolder {
    var lastPageConfig: PageConfig? = null
        private set

    override fun getPageConfig(): BulletContainerConfig = config ?: BulletContainerConfig()

    override fun setPageConfig(pageConfig: PageConfig?) {
        lastPageConfig = pageConfig
    }
}
