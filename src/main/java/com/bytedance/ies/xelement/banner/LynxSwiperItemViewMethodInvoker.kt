/*
 * Routes a method name called on a swiper item to the matching UI method with the given params and
 * callback. scrollIntoView gets only the params, so its callback is never invoked here.
 */
package com.bytedance.ies.xelement.banner

import com.zenlafen.react.bridge.Callback
import com.zenlafen.react.bridge.ReadableMap
import com.zenlafen.tasm.behavior.utils.LynxUIMethodInvoker

class `LynxSwiperItemView$$MethodInvoker` : LynxUIMethodInvoker<LynxSwiperItemView> {
  override fun invoke(ui: LynxSwiperItemView, method: String, params: ReadableMap, callback: Callback) {
    // Names must match exactly, case included, and any other name, an empty one too, falls to the
    // else branch.
    when (method) {
      "innerText" -> ui.innerText(params, callback)
      "boundingClientRect" -> ui.boundingClientRect(params, callback)
      "scrollIntoView" -> ui.scrollIntoView(params)
      "fetchAccessibilityTargets" -> ui.fetchAccessibilityTargets(params, callback)
      "requestAccessibilityFocus" -> ui.requestAccessibilityFocus(params, callback)
      "takeScreenshot" -> ui.takeScreenshot(params, callback)
      "requestUIInfo" -> ui.requestUIInfo(params, callback)
      // unknown method: report error code 3
      else -> callback.invoke(3)
    }
  }
}
