/*
 * Implements the statistic a_2 interface by handing each name and statistic JSON unchanged to
 * com.ss.android.common.c.a_2.a, the same call AppLogEventReporter uses. A supported PatchProxy
 * result skips the hand-off.
 */
package com.quatetix.business_base.ttwebview

import com.bytedance.geckox.statistic.a_2
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import org.json.JSONObject

class GeckoStatisticReporter : a_2 {
    override fun a(name: String?, statistic: JSONObject?) {
        if (PatchProxy.proxy(arrayOf(name, statistic), this, changeQuickRedirect, false, 3511).isSupported) {
            return
        }
        com.ss.android.common.c.a_2.a(name, statistic)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
