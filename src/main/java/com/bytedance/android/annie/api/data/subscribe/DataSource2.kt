/*
 * Declares a named source offering a defaults variant and nullable JSON lookup by key.
 */
package com.bytedance.android.annie.api.data.subscribe

import com.google.gson.JsonElement

interface DataSource2<T> {
    companion object

    val name: String
    fun withDefaults(): DataSource2<T>
    fun fetchJson(key: String): JsonElement?
}
