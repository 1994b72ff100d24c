package com.bytedance.android.anniex.container.base

/**
 * An AnnieX container, as the bridge service hands it a callback and the container registry
 * closes it by id.
 */
interface AnnieContainer {
    fun getContainerId(): String

    fun close()

    fun release()
}
