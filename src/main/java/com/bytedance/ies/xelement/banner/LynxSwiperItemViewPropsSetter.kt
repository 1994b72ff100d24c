/*
 * Sets swiper item properties by passing every key and value straight to the UIView setter, adding
 * no keys of its own.
 */
package com.bytedance.ies.xelement.banner

import com.zenlafen.tasm.behavior.StylesDiffMap
import com.zenlafen.tasm.behavior.ui.LynxBaseUI
import com.zenlafen.tasm.behavior.ui.view.`UIView$$PropsSetter`

class `LynxSwiperItemView$$PropsSetter` : `UIView$$PropsSetter`() {
  override fun setProperty(target: LynxBaseUI, key: String, value: StylesDiffMap) {
    super.setProperty(target, key, value)
  }
}
