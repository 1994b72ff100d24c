/*
 * Callbacks for URL changes, resource removal and resource loads, where onResourceLoaded defaults
 * to doing nothing.
 */
package com.bytedance.android.annie.debug.service

import android.view.View
import com.bytedance.android.annie.card.web.resource.ResourceInfo

interface ResourceListener {

    fun onUrlUpdated(web: View?, url: String?, previousUrl: String?)

    fun onResourceRemoved(url: String?)


    fun onResourceLoaded(web: View?, resourceInfo: ResourceInfo) {
    }
}
