/*
 * Builds the metric section of the debug dialog: a single row labelled as a link, holding a
 * dashboard address that carries monitor info for the card's kit name.
 */
package com.bytedance.android.annie.debug.provider

import android.content.Context
import android.net.Uri
import com.bytedance.android.annie.card.AnnieCardView
import com.bytedance.android.annie.debug.monitor.MonitorInfoCollector
import com.bytedance.android.annie.debug.ui.DialogItem
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.util.LinkedList

/**
 * annie业务监控信息
 */
class MetricInfoProvider(private val context: Context, private val annieCard: AnnieCardView?) : InfoProvider {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override val title: String
        get() = "Metric"

    override val items: List<DialogItem>
        get() {
            val res = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 7353)
            if (res.isSupported) {
                return res.result as List<DialogItem>
            }
            val itemList = LinkedList<DialogItem>()
            // logParams is null when the card, its context or its kitName is null, and
            // buildMonitorInfo runs only when a kit name exists.
            val logParams = annieCard?.mAnnieContext?.kitName?.let {
                MonitorInfoCollector.buildMonitorInfo(it)
            }
            // The monitor info goes in as the logParams query parameter, so Uri.Builder encodes
            // it, and the address is rebuilt on every read.
            val url = Uri.parse("https://analytics-dashboard.example/#/analytics")
                    .buildUpon()
                    .appendQueryParameter("logParams", logParams)
                    .build()
                    .toString()
            itemList.add(DialogItem("链接", url))
            return itemList
        }

}
