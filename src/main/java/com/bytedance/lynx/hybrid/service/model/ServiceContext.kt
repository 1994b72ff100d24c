package com.bytedance.lynx.hybrid.service.model

import android.content.Context

/**
 * What a service sees of a container: the context, the container id and its business id.
 */
class ServiceContext(
    val context: Context?,
    val containerId: String,
    val bid: String?
)
