package com.bytedance.android.annie.param

import com.bytedance.android.annie.service.AnnieService

/**
 * Told about a container's params; it has nothing to hear yet.
 */
interface ParamCallback : AnnieService
