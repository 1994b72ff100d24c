package io.flutter.plugins.webviewflutter.offline

import android.app.Application
import android.webkit.WebResourceResponse
import com.bytedance.forest.Forest
import com.bytedance.forest.model.e_2
import com.bytedance.forest.model.g
import com.bytedance.forest.model.n
import com.ss.android.common.applog.v

internal object ForestManager {
    private var forest: Forest? = null

    /**
     * Runs only once; later calls keep the first instance even if the configuration has changed.
     */
    fun initForest(application: Application) {
        if (forest != null) {
            return
        }
        // Throws if acKeyMap has no entry for geckoEnv, which leaves forest null.
        forest = Forest(
            application,
            e_2(
                "package-host.example",
                g(
                    OfflineServiceManager.acKeyMap[OfflineServiceManager.geckoEnv]!! as String,
                    "offlineX",
                    OfflineServiceManager.appCommonContext.aid,
                    OfflineServiceManager.appCommonContext.version,
                    v.a(),
                    "CN"
                )
            )
        )
    }

    fun syncOffline(url: String?): WebResourceResponse? {
        // Returns null if initForest has not run or url is null.
        return forest?.createSyncRequest(url ?: return null, n().apply {
            f(true)
        })?.a()?.q()
    }
}
