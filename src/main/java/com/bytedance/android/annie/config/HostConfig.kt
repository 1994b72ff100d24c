package com.bytedance.android.annie.config

/**
 * The host app's config for one business: its app id.
 */
data class HostConfig(
    val aid: Int = 0,
    val isFileAccessAllowed: Boolean = false,
    val isLongClickEnabled: Boolean = true,
    val isFullscreenAllowed: Boolean = true,
    val isPadFullWidth: Boolean = false
)
