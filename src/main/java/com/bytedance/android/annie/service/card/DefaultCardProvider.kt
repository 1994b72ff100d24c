/*
 * Supplies nothing: both lookups return an empty list, so callers of either method get no cards
 * and no bridge methods.
 */
package com.bytedance.android.annie.service.card

import android.view.View
import com.bytedance.android.annie.card.base.HybridViewCallback
import com.bytedance.ies.web.jsbridge2.JsBridgeMethod

class DefaultCardProvider : CardProvider {
  override fun getCards(): List<HybridViewCallback> {
    return emptyList()
  }

  override fun getCardsForView(view: View): List<JsBridgeMethod> {
    return emptyList()
  }
}
