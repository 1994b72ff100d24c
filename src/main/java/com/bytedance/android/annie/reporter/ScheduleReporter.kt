/*
 * Keeps a card per container id by weak reference, so this map never keeps a card alive;
 * registering an id again replaces its card.
 */
package com.bytedance.android.annie.reporter

import com.bytedance.android.annie.api.card.AnnieCard
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

/**
 * The cards registered by container id, held weakly.
 */
object ScheduleReporter {
    private val cards = ConcurrentHashMap<String, WeakReference<AnnieCard>>()

    fun register(containerId: String, card: AnnieCard) {
        cards[containerId] = WeakReference(card)
    }

    fun unregister(containerId: String) {
        cards.remove(containerId)
    }
}
