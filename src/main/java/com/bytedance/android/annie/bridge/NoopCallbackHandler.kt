/*
 * A CallbackHandler whose own body does nothing. Apart from the PatchProxy check, it never calls
 * the block, so no callback id or data is delivered through it.
 */
package com.bytedance.android.annie.bridge

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.web.jsbridge2.JsBridge2

class NoopCallbackHandler : CallbackHandler {

    override fun handle(
        jsBridge2: JsBridge2,
        block: (callbackId: String, data: String) -> Unit
    ) {
      // If PatchProxy handles the call, it returns early. Otherwise it falls through to an empty
      // body, so both paths end without using the block.
      if (PatchProxy.proxy(arrayOf(jsBridge2, block), this, changeQuickRedirect, false, 4923).isSupported) {
        return
      }
    }
  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
