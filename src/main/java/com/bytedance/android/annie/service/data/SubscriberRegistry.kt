/*
 * Process-wide registry that maps subscriber keys to data sources and holds the separators
 * parseKey uses to split them.
 */
package com.bytedance.android.annie.service.data

import com.bytedance.android.annie.api.data.subscribe.DataSource2
import java.util.concurrent.ConcurrentHashMap

object SubscriberRegistry {
    // "subKey" -> subscriber
    val subscribers: MutableMap<String, DataSource2<*>> = ConcurrentHashMap()
    val separators: MutableMap<Char, Int> = ConcurrentHashMap()
}
