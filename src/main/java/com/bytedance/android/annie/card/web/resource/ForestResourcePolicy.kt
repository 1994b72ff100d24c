/*
 * Maps a URL to offline and resource-source flags using a page config that is loaded lazily on
 * first use; a URL matches when it contains any listed page string.
 */
package com.bytedance.android.annie.card.web.resource

import com.bytedance.android.annie.service.setting.AnnieConfigSettingKeys
import com.bytedance.android.annie.service.setting.PageConfig

object ForestResourcePolicy {

    private val forestConfig: PageConfig by lazy {
        AnnieConfigSettingKeys.WEB_FOREST_EXPERIMENT_CONFIG.getValue()
    }

    fun resolveOfflineFlags(url: String?): Pair<Boolean, Boolean> {
        if (url == null) return Pair(false, false)
        forestConfig.getPageList().forEach {
            if (url.contains(it) && forestConfig.getMode() > 0) {
                // The first matching page decides: mode 3 or 4 gives (true, true) and any other
                // positive mode gives (true, false), while a mode of zero or less matches nothing
                // and returns (false, false).
                return Pair(true, forestConfig.getMode() == 3 || forestConfig.getMode() == 4)
            }
        }
        return Pair(false, false)
    }

    fun resolveResFrom(url: String?): String {
        if (url == null) return ""
        forestConfig.getPageList().forEach {
            // Only modes 2 and 4 return "main".
            if (url.contains(it) && (forestConfig.getMode() == 2 || forestConfig.getMode() == 4)
            ) {
                return "main"
            }
        }
        return ""
    }
}
