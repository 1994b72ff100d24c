/*
 * Records full-screen activities under page keys from buildPageKey. With the remove_same_page
 * launch mode, it finishes those already recorded under a tag before adding the new activity. A
 * settings switch gates both steps.
 */
package com.bytedance.android.annie.container

import android.app.Activity
import android.net.Uri
import com.bytedance.android.annie.service.log.AnnieLogger
import com.bytedance.android.annie.service.setting.AnnieConfigSettingKeys
import java.lang.ref.WeakReference

object FullScreenPageRecord {
    /**
     * Weak references let recorded activities be collected. Keys are never removed; only their
     * lists are cleared.
     */
    private val pageRecords = HashMap<String, MutableList<WeakReference<Activity>>>()

    fun registerPage(pageTag: String, launchMode: String, activity: Activity?) {
        if (!AnnieConfigSettingKeys.HYBRID_ENABLE_REMOVE_SAME_PAGE.value) {
            AnnieLogger.logInfo("FullScreenPageRecord", "disable remove same page by setting", true)
            return
        }
        AnnieLogger.logInfo("FullScreenPageRecord", "start register pageTag $pageTag launchMode $launchMode activity $activity", true)
        // Closing runs before adding, so the new activity is not finished itself.
        if (launchMode == "remove_same_page") {
            closePage(pageTag)
        }
        activity?.let {
            addActivity(pageTag, it)
        }
    }

    private fun addActivity(pageTag: String, activity: Activity) {
        pageRecords[pageTag]?.add(WeakReference(activity)) ?: run {
            pageRecords[pageTag] = mutableListOf(WeakReference(activity))
        }
    }

    private fun closePage(pageTag: String) {
        AnnieLogger.logInfo("FullScreenPageRecord", "start close activity pageTag: $pageTag", true)
        // Collected references are skipped.
        pageRecords[pageTag]?.forEach { it.get()?.finish() }
        pageRecords[pageTag]?.clear()
    }

    @JvmStatic
    fun buildPageKey(url: String): String {
        AnnieLogger.logInfo("FullScreenPageRecord", "begin generator url $url", true)
        val uri = Uri.parse(url)
        // Drops scheme, port, query and fragment: host h with path /a/b gives h/a/b.
        return uri.host + uri.path
    }
}
