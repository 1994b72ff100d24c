/*
 * Holds one query parameter for the debug URI views: its key, its value, its level, and a uri.
 * UriDetailDialog fills uri only for keys containing "url" and sets level to 1 at the same time.
 * Each setter stores the value unless PatchProxy reports the call as supported, in which case the
 * assignment is skipped.
 */
package com.bytedance.android.annie.debug.ui

import android.net.Uri
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class QueryParam {
  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
  var level = 0 // 所在级别
  var uri: Uri = Uri.parse("")
    set(value) {
      val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(value), this,
        changeQuickRedirect, false, 7527)
      if (patchProxyResult.isSupported) {
        return
      }
      field = value
    }
  var key = ""
    set(value) {
      val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(value), this,
        changeQuickRedirect, false, 7528)
      if (patchProxyResult.isSupported) {
        return
      }
      field = value
    }
  var value = ""
    set(value) {
      val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(value), this,
        changeQuickRedirect, false, 7529)
      if (patchProxyResult.isSupported) {
        return
      }
      field = value
    }
}
