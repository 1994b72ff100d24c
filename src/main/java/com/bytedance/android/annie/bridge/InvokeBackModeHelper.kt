package com.bytedance.android.annie.bridge

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.JsonObject
import org.json.JSONObject

/**
 * Helper for propagating `jsb_invoke_back_mode` from js -> native parameters.
 *
 * When a caller provides `jsb_invoke_back_mode > 0`, an internal flag
 * `__jsb_invoke_back_mode` is set on the target parameters object; it can be
 * checked later with [isInvokeBackMode].
 */
object InvokeBackModeHelper {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * If callers indicated invoke-back mode in the gson `source`,
     * copy the mode value into the gson `target`.
     */
    fun propagateInvokeBackModeJson(source: JsonObject?, target: JsonObject?) {
        // When a patch redirect handles the call, the rest of the body is skipped.
        if (PatchProxy.proxy(arrayOf(source, target), this, changeQuickRedirect, false, 4892)
            .isSupported
        ) {
            return
        }
        // runCatching absorbs the cast failure when the key holds an object or array, and target
        // is left untouched.
        runCatching {
            // Only a positive JSON number is copied. For example, 2 is copied as 2, while 0, -1 or
            // the string "2" are dropped.
            val mode: Number? = source
                ?.getAsJsonPrimitive("jsb_invoke_back_mode")
                ?.takeIf { it.isNumber }
                ?.asNumber
                ?.takeIf { isValidInvokeBackMode(it.toInt()) }

            if (mode != null && target != null) {
                target.addProperty("__jsb_invoke_back_mode", mode)
            }
        }
    }

    /**
     * If callers indicated invoke-back mode in the org.json `source`,
     * set the flag to 1 in the org.json `target`.
     */
    fun propagateInvokeBackMode(source: JSONObject?, target: JSONObject?) {
      if (PatchProxy.proxy(arrayOf(source, target), this, changeQuickRedirect, false, 4893)
          .isSupported
      ) {
          return
      }
        runCatching {
            // optInt reads a missing key as 0, which fails the positive check. Unlike the gson
            // variant, the target gets 1 rather than the source value.
            val mode: Int? = source?.optInt("jsb_invoke_back_mode", 0)
                ?.takeIf { isValidInvokeBackMode(it) }
            if (mode != null && target != null) {
                target.putOpt("__jsb_invoke_back_mode", 1)
            }
        }
    }

    private fun isValidInvokeBackMode(mode: Int?): Boolean {
        val result = PatchProxy.proxy(arrayOf(mode), this, changeQuickRedirect, false, 4894)
        if (result.isSupported) {
            return result.result as Boolean
        }
      // Only strictly positive modes count, so 0 and negative values mean invoke-back is off.
      return mode != null && mode > 0
    }

    fun isInvokeBackMode(data: JSONObject): Boolean {
        val result = PatchProxy.proxy(arrayOf(data), this, changeQuickRedirect, false, 4895)
        if (result.isSupported) {
            return result.result as Boolean
        }
      // Any failure while reading the flag is reported as false.
      return runCatching {
            isValidInvokeBackMode(data.optInt("__jsb_invoke_back_mode", 0))
        }.getOrNull() ?: false
    }
}
