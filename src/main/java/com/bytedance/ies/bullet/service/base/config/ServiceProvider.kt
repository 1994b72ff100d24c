/*
 * Looks up a service by its class; callers must handle a null result.
 */
package com.bytedance.ies.bullet.service.base.config

import com.bytedance.ies.bullet.service.base.api.ApiModule

interface ServiceProvider : ApiModule {
    fun <T : Any> getService(serviceClass: Class<T>): T?
}
