package com.bytedance.forest.model

import com.bytedance.forest.pollyfill.NetWorker

/**
 * Resource configuration
 */
class SourceConfig(
    val url: String,
    val cacheable: Boolean = false,
    private val timeoutMs: Long? = null,
    val secure: Boolean = false,
    val netWorker: NetWorker = NetWorker.Downloader
)
