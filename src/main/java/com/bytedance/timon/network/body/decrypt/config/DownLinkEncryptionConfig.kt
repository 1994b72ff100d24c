/*
 * Holds the downlink-encryption settings that Gson reads from the sub-config JSON by their
 * snake_case keys. DownLinkEncryptionConfigManager exposes them through getters with their own
 * fallbacks.
 */
package com.bytedance.timon.network.body.decrypt.config

import com.google.gson.annotations.SerializedName

data class DownLinkEncryptionConfig(
    @SerializedName("enable")
    val enable: Boolean = false,

    @SerializedName("max_zdp_init_count")
    val maxZdpInitCount: Int = 5,

    @SerializedName("downgrade_number")
    val downgradeNumber: Int = -1,

    @SerializedName("sample_rate")
    val sampleRate: Long = 10000,

    @SerializedName("zdp_init_strategy")
    val zdpInitStrategy: Int = 1,

    @SerializedName("zdp_init_delay")
    val zdpInitDelay: Long = 5000,
)
