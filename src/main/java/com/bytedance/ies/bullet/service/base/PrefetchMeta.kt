/*
 * Read-only view of a prefetch target; of its getters, only getUri and getChannel are non-null.
 */
package com.bytedance.ies.bullet.service.base

import android.net.Uri

interface PrefetchMeta {

    fun getSchema(): String?

    fun getUri(): Uri

    fun getAccessKey(): String?

    fun getChannel(): String

    fun getBundleName(): String?

    fun getContainerName(): String?

    fun clear()
}
