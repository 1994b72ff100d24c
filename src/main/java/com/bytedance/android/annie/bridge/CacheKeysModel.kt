/*
 * Gson model for a list of cache keys, each pairing a key string with a biz string. Both strings
 * default to empty, and an absent keys field leaves an empty list.
 */
package com.bytedance.android.annie.bridge

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

class CacheKeysModel {

    class CacheKey {

        @SerializedName("key")
        var key = ""
          set(value) {
            // Each setter first calls PatchProxy. When PatchProxy reports the call as supported,
            // the setter returns without assigning, so the old value stays.
            if (PatchProxy.proxy(
                arrayOf(value),
                this,
                changeQuickRedirect,
                false,
                4958
            ).isSupported) {
              return
            }
            field = value
          }

        @SerializedName("biz")
        var biz = ""
          set(value) {
            if (PatchProxy.proxy(
                arrayOf(value),
                this,
                changeQuickRedirect,
                false,
                4957
            ).isSupported) {
              return
            }
            field = value
          }
      companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
      }
    }

    /**
     * Declared as val, so only Gson's reflective deserialization fills it. A JSON null here sets
     * it to null rather than an empty list.
     */
    @SerializedName("keys")
    val keys: List<CacheKey> = emptyList()

}
