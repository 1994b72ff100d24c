package com.bytedance.ies.bullet.service.context

/**
 * The objects a Bullet container hands its kits and bridges, by class.
 */
interface BulletContextRegistry {
    fun <T> getInstance(clazz: Class<T>): T?
}
