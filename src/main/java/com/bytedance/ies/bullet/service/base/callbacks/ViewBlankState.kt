package com.bytedance.ies.bullet.service.base.callbacks

/**
 * UNKNOWN marks a failed detection, not a blank screen.
 */
enum class ViewBlankState {
    // 正常
    NORMAL,
    // 白屏
    BLANK,
    // 检测异常
    UNKNOWN
}
