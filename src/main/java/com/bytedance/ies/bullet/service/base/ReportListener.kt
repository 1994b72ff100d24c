/*
 * Base listener whose defaults report nothing: shouldReport answers false, report only consults
 * the PatchProxy hook, and reportEvent is empty, so subclasses override what they need.
 */
package com.bytedance.ies.bullet.service.base

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import org.json.JSONObject

open class ReportListener {
    companion object {
        @JvmField var redirector: ChangeQuickRedirect? = null
    }

    open fun shouldReport(eventName: String?, bizName: String?, containerId: String?): Boolean {
        return false
    }

    open fun report(info: PageConfig) {
        val proxy =
            PatchProxy.proxy(arrayOf(info), this, redirector, false, 29608)
        if (proxy.isSupported) {
        } else
            return
    }

    open fun reportEvent(
        eventName: String?,
        bizName: String?,
        containerId: String?,
        data: JSONObject?
    ) {
    }
}
