package com.bytedance.android.annie.api.card

import android.content.Context
import android.widget.FrameLayout

/**
 * The view of one hybrid card, as Annie.createCard hands it out.
 */
abstract class AnnieCard(context: Context) : FrameLayout(context) {

    /**
     * Releases the card's page and everything it holds.
     */
    abstract fun release()
}
