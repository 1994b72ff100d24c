/*
 * Event and JSON bean pairing a mutable event code with a string data payload, both empty by
 * default.
 */
package com.android.ttcjpaysdk.base.framework.params

import com.android.ttcjpaysdk.base.json.CJPayJsonBean
import com.android.ttcjpaysdk.base.event.Event

class CardEventParams(@JvmField var eventCode: String = "", @JvmField var data: String = ""): Event(), CJPayJsonBean {
    /**
     * The two card-state codes are private and can be read only through their getter functions,
     * not through direct constant access.
     */
    companion object {
        private val HAS_CARD: String = "has_card"
        fun getHasCard(): String = HAS_CARD
        private val NONE_CARD: String = "none_card"
        fun getNoneCard(): String = NONE_CARD
    }
}
