/*
 * An EnvBlockHandler whose own body ignores both the environment and the block. Only the
 * PatchProxy check runs, so the block is not executed here.
 */
package com.bytedance.android.annie.bridge

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.web.jsbridge2.JsBridgeEnv

class NoopEnvBlockHandler : EnvBlockHandler {

    override fun handle(env: JsBridgeEnv, block: () -> Unit) {
      if (PatchProxy.proxy(arrayOf(env, block), this, changeQuickRedirect, false, 4922).isSupported) {
        return
      }
    }
  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
