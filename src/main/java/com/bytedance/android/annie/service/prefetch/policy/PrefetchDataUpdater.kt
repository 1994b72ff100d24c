/*
 * Implements the data handler as a no-op: resolveData always returns null and updateData ignores
 * the view and data.
 */
package com.bytedance.android.annie.service.prefetch.policy

import android.view.View

class PrefetchDataUpdater : PrefetchDataHandler {
    override fun resolveData(data: Map<String, Any>, target: String?): Any? {
        return null
    }

    override fun updateData(lynxView: View, data: Any, force: Boolean) {
    }
}
