/*
 * Contract for a source of hybrid view callbacks and of bridge listeners for an optional view;
 * both lists may hold null entries.
 */
package com.bytedance.android.annie.service.registry2

import android.view.View
import com.bytedance.android.annie.card.base.HybridViewCallback
import com.bytedance.ies.web.jsbridge2.BridgeCallListener

interface CardRegistry {
    val cards: List<HybridViewCallback?>
    fun getBridges(view: View?): List<BridgeCallListener?>?
}
