/*
 * Supplies session data through the b_2 interface: c returns AppLog's current session id, b
 * returns an empty map, and a returns a numeric user id. Each method consults PatchProxy first and
 * returns the proxy result when it reports isSupported.
 */
package com.quatetix.business_base.apm

import android.content.Context
import com.bytedance.apm.core.b_2
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sdk.account.e.e_2
import com.ss.android.common.applog.AppLog

class ApmSessionConfig(private val context: Context) : b_2 {

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    override fun c(): String {
        val patch = PatchProxy.proxy(emptyArray(), this, quickRedirect, false, 3351)
        if (patch.isSupported) {
            return patch.result as String
        }

        return AppLog.getCurrentSessionId()
    }

    override fun b(): Map<String, String> {
        val patch = PatchProxy.proxy(emptyArray(), this, quickRedirect, false, 3350)
        if (patch.isSupported) {
            return patch.result as Map<String, String>
        }
        // A new empty LinkedHashMap is returned on every call.
        return LinkedHashMap()
    }

    override fun a(): Long {
        val patch = PatchProxy.proxy(emptyArray(), this, quickRedirect, false, 3352)
        if (patch.isSupported) {
            return patch.result as Long
        }
        // This uses the same parsing as getUserId in ApmInitializer: null or non-numeric text
        // becomes 0.
        return e_2.a(context).c()?.toLongOrNull() ?: 0L
    }
}
