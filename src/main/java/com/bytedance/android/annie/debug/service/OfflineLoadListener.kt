/*
 * Resource listener that keeps the latest non-null URL it was given and files each loaded
 * resource's info under that URL in the shared OfflineResourceCache. Removal callbacks drop the
 * matching cache entry. One URL is kept per listener rather than per view, so a load is filed
 * under whichever URL was reported last. A load that arrives before any URL update, or with a null
 * view, is not stored.
 */
package com.bytedance.android.annie.debug.service

import android.view.View
import com.bytedance.android.annie.card.web.resource.ResourceInfo

class OfflineLoadListener : ResourceListener {

    private var currentUrl: String? = null

    override fun onUrlUpdated(web: View?, url: String?, originUrl: String?) {
        url?.let { currentUrl = it }
    }

    override fun onResourceLoaded(web: View?, resourceInfo: ResourceInfo) {
        super.onResourceLoaded(web, resourceInfo)
        web?.let {
            currentUrl?.let { url ->
                OfflineResourceCache.getInstance().putResourceInfo(web, url, resourceInfo)
            }
        }
    }

    override fun onResourceRemoved(url: String?) {
        url?.let {
            OfflineResourceCache.getInstance().removeResourceInfo(it)
        }
    }
}
