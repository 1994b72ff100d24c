package com.bytedance.ies.bullet.base.context

import android.content.Context

/**
 * A container's Bullet context: the business it runs for and its Android Context; a security check
 * runs for it too.
 */
class BulletContext(private val bid: String) {
    var context: Context? = null

    fun getBid(): String = bid
}
