/*
 * Builds the Lynx section of the debug dialog from the PrefetchPolicy service, with two rows that
 * each fall back to "-" when the lookup fails.
 */
package com.bytedance.android.annie.debug.provider

import com.bytedance.android.annie.Annie
import com.bytedance.android.annie.debug.ui.DialogItem
import com.bytedance.android.annie.service.prefetch.policy.PrefetchPolicy
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.util.LinkedList

class LynxInfoProvider : InfoProvider {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override val title: String
        get() = "LYNX"

    override val items: MutableList<DialogItem>
        get() {
            val res = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 7358)
            if (res.isSupported) {
                return res.result as MutableList<DialogItem>
            }
            val itemList = LinkedList<DialogItem>()

            // The version row shows whatever getPrefetchUrl returns, and an exception or a null
            // result becomes "-".
            val lynxVersion =  kotlin.runCatching {
                Annie.getService(PrefetchPolicy::class.java).getPrefetchUrl()
            }.getOrNull() ?: "-"
            itemList.add(DialogItem("Lynx Version", lynxVersion))
            // A true result from isPrefetchEnabled shows v8, false shows QuickJS, and a thrown
            // error gives "-". The service is fetched again here rather than reused.
            val jsEngine = kotlin.runCatching {
                if (Annie.getService(PrefetchPolicy::class.java).isPrefetchEnabled()) {
                    "v8"
                } else {
                    "QuickJS"
                }
            }.getOrNull() ?: "-"
            itemList.add(DialogItem("Lynx JS引擎", jsEngine))
            return itemList
        }

}
