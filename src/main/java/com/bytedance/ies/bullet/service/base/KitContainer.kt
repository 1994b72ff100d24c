/*
 * Container module that takes a session tag and a schema string, and reports whether it is active
 * along with a ContainerMarker state. It creates a BulletKit from an ApiHandler and registers page
 * APIs through an ApiHandler.
 */
package com.bytedance.ies.bullet.service.base

import com.bytedance.ies.bullet.service.base.api.ApiHandler
import com.bytedance.ies.bullet.service.base.api.ApiModule

interface KitContainer : ApiModule {

    val isActive: Boolean

    /**
     * Returns the container state.
     */
    fun getContainerState(): ContainerMarker

    fun setSessionTag(sessionTag: String)

    fun setSchema(schema: String)
    /**
     * 创建Kit
     */
    fun createKit(apiHandler: ApiHandler): BulletKit

    /**
     * 通过apiHandler向页面注册api
     * @param apiHandler
     */
    fun registerApi(apiHandler: ApiHandler)
}
