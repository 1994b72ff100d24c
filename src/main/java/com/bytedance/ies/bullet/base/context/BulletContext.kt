package com.bytedance.ies.bullet.base.context

/**
 * The container a security check runs for.
 */
class BulletContext
