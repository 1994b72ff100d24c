package com.bytedance.ies.bullet.service.base.api

/**
 * What a kit is handed to reach its container: the container's session objects by type.
 */
interface ApiHandler {
    fun <T> findSession(clazz: Class<T>): T?
}
