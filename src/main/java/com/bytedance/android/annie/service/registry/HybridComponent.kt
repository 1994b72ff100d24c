/*
 * Declares a source of string pairs for a module, given an optional hybrid type, container view
 * and channel.
 */
package com.bytedance.android.annie.service.registry

import android.view.View
import com.bytedance.android.annie.api.card.IHybridComponent

interface HybridComponent {
    fun provide(module: String, hybridType: IHybridComponent.HybridType?, container: View?, channel: String?): Map<String, String>
}
