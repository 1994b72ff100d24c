/*
 * Supplies the single bridge method name sendLogV3, unless PatchProxy reports the call as
 * supported and returns its own result.
 */
package com.bytedance.android.annie.bridge

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

class SendLogMethodNameProvider : MethodNameProvider {
  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

  override fun getMethodNames(): Set<String> {
    val patchProxyResult: PatchProxyResult = PatchProxy.proxy(
      arrayOf<Any>(), this, changeQuickRedirect, false, 4920
    )
    // The cast is unchecked. A non-Set result fails here with ClassCastException, while wrong
    // element types show up only when the set is read.
    return if (patchProxyResult.isSupported) patchProxyResult.result
        as Set<String> else setOf("sendLogV3")
  }

}
