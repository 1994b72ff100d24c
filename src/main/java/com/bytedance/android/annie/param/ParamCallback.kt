package com.bytedance.android.annie.param

/**
 * Told about a container's params; it has nothing to hear yet.
 */
interface ParamCallback
