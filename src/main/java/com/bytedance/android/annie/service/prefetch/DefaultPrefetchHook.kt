package com.bytedance.android.annie.service.prefetch

import android.net.Uri
import com.bytedance.android.annie.api.card.IHybridComponent
import com.bytedance.ies.bullet.prefetchv2.PrefetchManager

/**
 * The default group's PrefetchHook: a page's url has the requests that its schema declares sent
 * ahead of it by the hybrid core's prefetch manager. Components get no prefetch bridge method of
 * their own.
 */
class DefaultPrefetchHook : PrefetchHook {
    override fun prefetch(url: String) {
        PrefetchManager.prefetch(Uri.parse(url))
    }

    override fun bindComponent(component: IHybridComponent) {
    }
}
