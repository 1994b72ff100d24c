/*
 * Query for the "qa" endpoint with scene 3 and a six-second timeout, adding the pop mode, the user
 * id and the dialog size setting.
 */
package com.bytedance.bdturing.verify.query

import com.bytedance.bdturing.runtime.QueryUtils
import com.bytedance.bdturing.setting.SettingsCenter
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class QaQuery(private var userId: String? = null) : BaseQuery() {

    companion object {
        @JvmField
        var redirect: ChangeQuickRedirect? = null
    }

    override val sceneType: Int
        get() = 3
    override val endpoint: String
        get() = "qa"
    override val timeout: Int
        get() = 6 * 1000

    override fun StringBuilder.appendParams() {
        // If the redirect handles the call, no parameters are added.
        if (PatchProxy.proxy(arrayOf<Any>(this), this@QaQuery, redirect, false, 18766).isSupported) {
            return@appendParams
        }
        // isPop is the inverse of enabled: enabled true sends 0 and false sends 1.
        QueryUtils.appendQuery(this, "isPop", if (enabled) 0 else 1)
        QueryUtils.appendQuery(this, "uid", userId)
        QueryUtils.appendQuery(this, "use_dialog_size_v2", SettingsCenter.dialogSizeV2)
    }

}
