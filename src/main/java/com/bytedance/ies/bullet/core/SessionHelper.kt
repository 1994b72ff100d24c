package com.bytedance.ies.bullet.core

/**
 * A session's network helper.
 */
class SessionHelper(private val context: BulletSessionContext)
