package com.bytedance.android.annie.card

import java.util.concurrent.atomic.AtomicInteger

/**
 * Counts the cards that are alive: created and not yet released.
 */
object CardInstanceTracker {
    private val liveCards = AtomicInteger()

    fun onCardCreated() {
        liveCards.incrementAndGet()
    }

    fun onCardReleased() {
        liveCards.decrementAndGet()
    }
}
