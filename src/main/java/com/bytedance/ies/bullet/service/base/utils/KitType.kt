package com.bytedance.ies.bullet.service.base.utils

/**
 * The kind of kit that renders a container's page.
 */
enum class KitType {
    LYNX,
    WEB
}
