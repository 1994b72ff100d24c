package com.bytedance.ies.bullet.core.common

/**
 * Where a session's page is shown.
 */
enum class Scenes {
    Card,
    Page,
    Popup
}
