package com.bytedance.android.annie.debug.ui

import com.bytedance.android.annie.card.base.JsbWhitelistManager
import java.util.LinkedList

class JsbWhitelistPage : ItemListDialog() {
    /**
     * The list is rebuilt on every read, with one untitled item per whitelist entry.
     */
    override val items: MutableList<DialogItem>
        get() {
            val items = LinkedList<DialogItem>()
            val websites = JsbWhitelistManager.getWhitelist()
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
