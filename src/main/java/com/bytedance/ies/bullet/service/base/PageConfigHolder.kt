/*
 * Holds page config: the setter accepts a nullable PageConfig, and the getter returns a
 * BulletContainerConfig.
 */
package com.bytedance.ies.bullet.service.base

import com.bytedance.ies.bullet.service.base.api.ApiModule

interface PageConfigHolder : ApiModule {

    fun getPageConfig(): BulletContainerConfig

    fun setPageConfig(pageConfig: PageConfig?)
}
