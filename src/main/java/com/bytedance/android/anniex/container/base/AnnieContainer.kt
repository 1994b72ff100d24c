package com.bytedance.android.anniex.container.base

import android.content.Context

/**
 * An AnnieX container: the page of a schema in its host context, known by its id to the
 * container registry, which closes and releases it; the bridge service hands it a callback.
 */
interface AnnieContainer {
    val context: Context

    fun getContainerId(): String

    fun loadSchema(schema: String)

    fun close()

    fun release()
}
