/*
 * Supplies a prefetch policy whose answers all turn prefetching off: it is disabled, no view
 * qualifies, and no url is given.
 */
package com.bytedance.android.annie.service.prefetch.policy

import android.view.View

class DefaultPrefetchPolicy : PrefetchPolicy {
    override fun isPrefetchEnabled(): Boolean {
        // 默认不启用prefetch
        return false
    }

    override fun shouldPrefetch(view: View): Boolean {
        return false
    }

    override fun getPrefetchUrl(): String {
        return ""
    }

    override fun getPrefetchUrlFor(view: View): String? {
        return null
    }
}
