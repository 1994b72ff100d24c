/*
 * API module whose fetch calls take a URI, a task config and a session context; only fetchData
 * returns data, as PrefetchV2Data items, and cancelPrefetch takes a schema string.
 */
package com.bytedance.ies.bullet.service.base

import android.net.Uri
import com.bytedance.ies.bullet.core.BulletSessionContext
import com.bytedance.ies.bullet.service.base.api.ApiModule

interface PrefetchV2Service : ApiModule {

    fun fetchData(uri: Uri, taskConfig: String, skipFlush: Boolean, context: BulletSessionContext): Collection<PrefetchV2Data>

    fun prefetchData(uri: Uri, taskConfig: String, context: BulletSessionContext)

    fun cancelPrefetch(schema: String)
}
