/*
 * Shows the hosts from HostTrustList.getInnerHosts in a closable dialog, one item per host, with
 * no title and the host as its message.
 */
package com.bytedance.android.annie.debug.ui

import com.bytedance.android.annie.card.base.HostTrustList
import java.util.LinkedList

class JsbWhitelistPage : ItemListDialog() {
    override fun getItems(): MutableList<DialogItem> {
            val items = LinkedList<DialogItem>()
            val websites = HostTrustList.getInnerHosts()
            for (website in websites) {
                items.add(DialogItem(null, website))
            }
            return items
        }

    override fun getTitle(): String {
        return "JSB白名单"
    }

    override fun isCloseVisible(): Boolean {
        return true
    }
}
