package com.bytedance.android.annie.config

/**
 * Whether user API requests that carry a sec_user_id leave out anchor_id (fetch).
 */
data class SecUidConfig(
    val isEnabled: Boolean = false
)
