/*
 * Offers the same lookup as HybridComponent, but with null defaults so callers may pass just the
 * module name.
 */
package com.bytedance.android.annie.service.registry

import android.view.View
import com.bytedance.android.annie.api.card.IHybridComponent

interface HybridProvider {
    fun provide(module: String, hybridType: IHybridComponent.HybridType? = null, container: View? = null, channel: String? = null): Map<String, String>
}
