/*
 * Builds the container section of the debug dialog. It adds a version row when the ParamsReporter
 * service for the card's business key reports a tag, plus two rows that open the JSB whitelist
 * page and the ParamsModel page as dialogs on the given context.
 */
package com.bytedance.android.annie.debug.provider

import android.content.Context
import android.view.View
import com.bytedance.android.annie.Annie
import com.bytedance.android.annie.card.AnnieCardView
import com.bytedance.android.annie.debug.ui.DialogItem
import com.bytedance.android.annie.debug.ui.JsbWhitelistPage
import com.bytedance.android.annie.debug.ui.ParamsModelPage
import com.bytedance.android.annie.debug.util.FragmentUtils
import com.bytedance.android.annie.service.params.ParamsReporter
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.util.LinkedList

class ContainerInfoProvider(private val context: Context, private val annieCard: AnnieCardView?) : InfoProvider {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override val title: String
        get() = "CONTAINER"

    /**
     * The list is rebuilt on every read, so a tag that appears later shows up the next time items
     * is read.
     */
    override val items: MutableList<DialogItem>
        get() {
            val res = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 7357)
            if (res.isSupported) {
                return res.result as MutableList<DialogItem>
            }
            val itemList = LinkedList<DialogItem>()
            // Without a card, the service is looked up under the key "host".
            val bizKey = annieCard?.bizKey ?: "host"
            val tag = Annie.getService(ParamsReporter::class.java, bizKey).getTag()
            // A null tag leaves out the container-version row, so the list then holds only the two
            // clickable rows.
            if (tag != null) {
                itemList.add(DialogItem("容器版本", tag))
            }
            itemList.add(DialogItem("JSB白名单", clickListener = object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // Here changeQuickRedirect resolves to this provider's companion field, while
                    // this is the listener object.
                    if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 7355).isSupported) {
                        return
                    }
                    // Each click creates a new JsbWhitelistPage and shows it under the fragment
                    // tag white_list.
                    FragmentUtils.showDialog(context, JsbWhitelistPage(), "white_list")
                }
            }))
            itemList.add(DialogItem("ParamsModel", clickListener = object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 7356).isSupported) {
                        return
                    }
                    // The new page is handed annieCard, which may be null, and lists its params.
                    FragmentUtils.showDialog(context, ParamsModelPage().apply {
                        setAnnieCard(annieCard)
                    }, "params_model")
                }
            }))
            return itemList
        }
}
