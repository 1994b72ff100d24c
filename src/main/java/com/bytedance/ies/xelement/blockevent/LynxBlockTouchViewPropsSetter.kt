/*
 * Sets block-touch element properties by passing every key and value straight to the UISimpleView
 * setter, adding no keys of its own.
 */
package com.bytedance.ies.xelement.blockevent

import com.zenlafen.tasm.behavior.StylesDiffMap
import com.zenlafen.tasm.behavior.ui.LynxBaseUI
import com.zenlafen.tasm.behavior.ui.view.`UISimpleView$$PropsSetter`

class `LynxBlockTouchView$$PropsSetter` : `UISimpleView$$PropsSetter`() {

  override fun setProperty(target: LynxBaseUI, key: String, value: StylesDiffMap) {
    super.setProperty(target, key, value)
  }
}
