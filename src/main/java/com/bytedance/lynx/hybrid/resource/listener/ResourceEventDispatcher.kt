/*
 * Forwards resource-load events for the whole process: the dispatcher object passes each start,
 * success and failure callback to every listener in a concurrent queue, in queue order.
 * loaderClass can be read from anywhere but set only inside this object.
 */
package com.bytedance.lynx.hybrid.resource.listener

import com.bytedance.lynx.hybrid.resource.config.IHybridResourceLoader
import com.bytedance.lynx.hybrid.resource.config.TaskConfig
import com.bytedance.lynx.hybrid.resource.model.ResourceInfo
import java.util.concurrent.ConcurrentLinkedQueue

object ResourceEventDispatcher {
    /**
     * Iteration over this queue is weakly consistent, so a listener added while an event is being
     * sent may or may not receive it.
     */
    private val listeners = ConcurrentLinkedQueue<ResourceLoadListener>()
    var loaderClass: Class<out IHybridResourceLoader>? = null
        private set

    // Forwards every event to all registered listeners; a failing listener does not stop the others.
    val dispatcher: ResourceLoadListener = object : ResourceLoadListener {
        override fun onStart(resInfo: ResourceInfo, taskConfig: TaskConfig) {
            listeners.forEach {
                try {
                    it.onStart(resInfo, taskConfig)
                } catch (_: Throwable) {
                }
            }
        }

        override fun onSuccess(resInfo: ResourceInfo, taskConfig: TaskConfig) {
            listeners.forEach {
                try {
                    it.onSuccess(resInfo, taskConfig)
                } catch (_: Throwable) {
                }
            }
        }

        override fun onFailure(resInfo: ResourceInfo, taskConfig: TaskConfig, error: Throwable) {
            listeners.forEach {
                try {
                    it.onFailure(resInfo, taskConfig, error)
                } catch (_: Throwable) {
                }
            }
        }
    }
}
