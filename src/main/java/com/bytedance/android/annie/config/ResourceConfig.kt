package com.bytedance.android.annie.config

/**
 * How a business's cards load their resources: whether offline packages are off.
 */
data class ResourceConfig(
    val isOfflineDisabled: Boolean = false
)
