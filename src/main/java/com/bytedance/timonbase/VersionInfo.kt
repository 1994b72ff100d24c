/*
 * Immutable build metadata. Every field after buildNumber is optional and defaults to null or
 * false.
 */
package com.bytedance.timonbase

import com.bytedance.timonbase.services.ServiceMarker
import com.bytedance.upc.UpcConfig

class VersionInfo(
    val versionName: String,
    val buildTime: Long,
    val buildNumber: Long,
    val upcConfig: UpcConfig? = null,
    val debugBuild: Boolean = false,
    val extraInfo: ServiceMarker? = null,
    val sdkCode: Int? = null,
    val betaBuild: Boolean = false,
)
