package com.bytedance.ies.bullet.service.base.utils

/**
 * A session's helpers.
 */
class ContextHolder
