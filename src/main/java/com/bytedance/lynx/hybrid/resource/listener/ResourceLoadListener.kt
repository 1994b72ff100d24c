/*
 * Callback contract for resource-load events, each given the resource info and task configuration,
 * with failures also carrying the cause.
 */
package com.bytedance.lynx.hybrid.resource.listener

import com.bytedance.lynx.hybrid.resource.config.TaskConfig
import com.bytedance.lynx.hybrid.resource.model.ResourceInfo

interface ResourceLoadListener {
    fun onStart(resInfo: ResourceInfo, taskConfig: TaskConfig)
    fun onSuccess(resInfo: ResourceInfo, taskConfig: TaskConfig)
    fun onFailure(resInfo: ResourceInfo, taskConfig: TaskConfig, error: Throwable)
}
