/*
 * Holds weakly referenced cards by key in access order, evicting the least recently used entry
 * once size exceeds maxSize.
 */
package com.bytedance.android.annie.service.prerender

import com.bytedance.android.annie.api.card.AnnieCard
import java.lang.ref.WeakReference
import java.util.LinkedHashMap

class PrerenderMaxSizeLruCache<V: WeakReference<AnnieCard>>(private val maxSize: Int) :
    LinkedHashMap<String, V>(maxSize, 0.75f, true) {

    /**
     * With maxSize 2, a third distinct insert evicts the eldest entry.
     */
    public override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, V>?) = size > maxSize
}
