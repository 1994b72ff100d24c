/*
 * Holds one lazily created Forest instance and answers synchronous offline lookups through it,
 * converting each result into a WebResourceResponse.
 */
package io.flutter.plugins.webviewflutter.offline

import android.app.Application
import android.webkit.WebResourceResponse
import com.bytedance.forest.Forest
import com.bytedance.forest.model.ForestConfig
import com.bytedance.forest.model.ForestGeckoConfig
import com.bytedance.forest.model.RequestParams
import com.ss.android.common.applog.AppLog

internal object ForestManager {
    private var forest: Forest? = null

    /**
     * Only the first call does any work, because later calls return early. The !! requires
     * acKeyMap to hold an entry for the current geckoEnv; otherwise a NullPointerException is
     * thrown before forest is assigned.
     */
    fun initForest(application: Application) {
        if (forest != null) {
            return
        }
        forest = Forest(
            application,
            ForestConfig(
                "package-host.example",
                ForestGeckoConfig(
                    OfflineServiceManager.acKeyMap[OfflineServiceManager.geckoEnv]!!,
                    "offlineX",
                    OfflineServiceManager.appCommonContext.aid.toLong(),
                    OfflineServiceManager.appCommonContext.version,
                    AppLog.getDeviceId(),
                    "CN"
                )
            )
        )
    }

    /**
     * Returns null when initForest has not run, when url is null, or when any step of the fetch
     * chain yields null.
     */
    fun syncOffline(url: String?): WebResourceResponse? {
        return forest?.createSyncRequest(url ?: return null, RequestParams().apply {
            offline = true
        })?.fetch()?.toWebResourceResponse()
    }
}
