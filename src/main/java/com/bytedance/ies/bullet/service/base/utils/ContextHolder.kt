package com.bytedance.ies.bullet.service.base.utils

/**
 * A session's helpers: the kit its page runs on, once known.
 */
class ContextHolder {
    var kitType: KitType? = null
}
