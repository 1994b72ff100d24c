package com.bytedance.ies.bullet.base.context

/**
 * A container's Bullet context: the business it runs for; a security check runs for it too.
 */
class BulletContext(private val bid: String) {
    fun getBid(): String = bid
}
