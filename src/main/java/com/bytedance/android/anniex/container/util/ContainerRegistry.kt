/*
 * Tracks containers by id through weak references, so registering one does not keep it alive;
 * removing one closes and releases it if it is still reachable.
 */
package com.bytedance.android.anniex.container.util

import com.bytedance.android.anniex.container.base.AnnieContainer
import java.lang.ref.WeakReference

object ContainerRegistry {

    // Containers keyed by their id, held weakly
    private val containers by lazy { mutableMapOf<String, WeakReference<AnnieContainer>>() }

    fun addContainer(container: AnnieContainer) {
        containers[container.getContainerId()] = WeakReference(container)
    }

    fun removeContainer(containerId: String): Boolean {
        // The entry is dropped either way, but false comes back both for an unknown id and for a
        // container that has already been collected.
        val container = containers.remove(containerId)?.get()
        if (container != null) {
            container.close()
            container.release()
            return true
        }
        return false
    }

}
