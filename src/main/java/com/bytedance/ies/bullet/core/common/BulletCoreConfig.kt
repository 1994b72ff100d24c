package com.bytedance.ies.bullet.core.common

/**
 * The host's settings for the container core.
 */
class BulletCoreConfig
