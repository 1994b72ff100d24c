package com.bytedance.ies.bullet.core.common

/**
 * The host's settings for the container core: debug mode and the host container's name.
 */
class BulletCoreConfig {
    var debuggable = false

    var containerName = "bullet"
}
