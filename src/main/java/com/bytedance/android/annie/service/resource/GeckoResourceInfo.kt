/*
 * Resource identity made of key, channel and bundle, each defaulting to an empty string.
 */
package com.bytedance.android.annie.service.resource

data class GeckoResourceInfo(
    val accessKey: String = "",
    val channel: String = "",
    val bundle: String = ""
)
