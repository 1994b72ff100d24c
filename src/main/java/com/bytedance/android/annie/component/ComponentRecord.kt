/*
 * Tracks at most one AnnieCardView per non-empty url through weak references. When a card is
 * added, an earlier card still alive under the same url is destroyed before the new one takes its
 * place. If the view-remove setting is 0, nothing is recorded. remove only drops the entry and
 * logs it.
 */
package com.bytedance.android.annie.component

import com.bytedance.android.annie.card.AnnieCardView
import com.bytedance.android.annie.service.log.AnnieLogger
import com.bytedance.android.annie.service.setting.AnnieConfigSettingKeys
import java.lang.ref.WeakReference

internal object ComponentRecord {
    private val cards = mutableMapOf<String, WeakReference<AnnieCardView>>()

    fun add(url: String, card: AnnieCardView) {
        AnnieLogger.logInfo("Annie_ComponentRecord", "add(url=$url, card=$card)")
        if (url.isEmpty()) {
            return
        }
        // A setting of 0 keeps earlier cards for the same url alive and skips recording
        val interpotionEnabled =
                AnnieConfigSettingKeys.LIVE_ENABLE_VIEW_REMOVE.value == 0
        if (interpotionEnabled) {
            AnnieLogger.logInfo("Annie_ComponentRecord", "disable view remove url=$url")
        } else {
            if (contains(url)) {
                destroyCard(url)
            }
            cards[url] = WeakReference(card)
        }
    }

    private fun destroyCard(url: String) {
        // get() returns null once the card has been collected, and then nothing is destroyed.
        cards[url]?.get()?.run {
            destroy()
            AnnieLogger.logInfo("Annie_ComponentRecord", "destroyed url = $url")
        }
    }

    private fun contains(url: String): Boolean {
        return cards.containsKey(url)
    }

    fun remove(url: String) {
        val count = cards.remove(url)
        AnnieLogger.logInfo("Annie_ComponentRecord", "remove(url=$url) = $count")
    }
}
