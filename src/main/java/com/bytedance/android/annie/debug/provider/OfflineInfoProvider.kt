/*
 * Builds the offline section of the debug dialog for a card: its page URL and origin schema as URI
 * rows, then the offline state that DebugCardManager holds for that URL.
 */
package com.bytedance.android.annie.debug.provider

import com.bytedance.android.annie.card.AnnieCardView
import com.bytedance.android.annie.debug.DebugCardManager
import com.bytedance.android.annie.debug.ui.DialogItem
import com.bytedance.android.annie.debug.ui.UriDialogItem
import com.bytedance.android.annie.debug.util.WebViewUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.util.LinkedList

class OfflineInfoProvider(private val card: AnnieCardView) : InfoProvider {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }


    override val title: String
        get() = "OFFLINE"

    override val items: MutableList<DialogItem>
        get() {
            val res = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 7359)
            if (res.isSupported) {
                return res.result as MutableList<DialogItem>
            }
            val itemList = LinkedList<DialogItem>()
            val url = WebViewUtils.getPageUrl(card.hybridView)
            // A null result means no info is held for this URL, which leaves three rows with
            // offline shown as false.
            val urlDebugInfo = DebugCardManager.getUrlDebugInfo(url)
            itemList.add(UriDialogItem("URL", url))
            itemList.add(UriDialogItem("schema", card.mHybridParamVoNew?.originSchema ?: "-"))
            itemList.add(DialogItem("offline", urlDebugInfo?.offline?.toString() ?: "false"))

            // When info is present, the resource source and forest flag are added for five rows,
            // and offline_version is added as a sixth only when offline is true.
            urlDebugInfo?.let {
                itemList.add(DialogItem("resource_from", it.resFrom))
                itemList.add(DialogItem("forest", it.useForest.toString()))
                if (it.offline) {
                    itemList.add(DialogItem("offline_version", it.version))
                }
            }
            return itemList
        }

}
