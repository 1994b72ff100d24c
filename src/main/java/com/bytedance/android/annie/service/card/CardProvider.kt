/*
 * Declares a service that hands out two lists: hybrid view callbacks, and bridge methods chosen
 * for a given view.
 */
package com.bytedance.android.annie.service.card

import android.view.View
import com.bytedance.android.annie.card.base.HybridViewCallback
import com.bytedance.android.annie.service.AnnieService
import com.bytedance.ies.web.jsbridge2.JsBridgeMethod

interface CardProvider : AnnieService {
    fun getCards(): List<HybridViewCallback>
    fun getCardsForView(view: View): List<JsBridgeMethod>
}
