/*
 * Base prefetch service: prefetch requests and component bindings go to one private
 * PrefetchProcessor that each instance creates for itself.
 */
package com.bytedance.android.annie.service.prefetch

import com.bytedance.android.annie.api.card.IHybridComponent

abstract class AbstractPrefetchService : PrefetchHook {
    private val processor = PrefetchProcessor()

    override fun prefetch(url: String) {
        processor.prefetch(url)
    }

    override fun bindComponent(hybridComponent: IHybridComponent) {
        processor.registerBridge(hybridComponent)
    }
}
