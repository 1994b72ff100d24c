/*
 * Sink for privacy events and exceptions. Both default methods pass through the hotfix hook with
 * this as the first argument. Otherwise they only log under the PrivacyProxy tag when debug
 * logging is on, so implementers override them to report anywhere else.
 */
package com.bytedance.privacy.proxy.contract

import com.bytedance.android.standard.tools.logging.Logger
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import org.json.JSONObject

interface EventReporter {
   fun onEvent(event: String, params: JSONObject?) {
      if (PatchProxy.proxy(arrayOf<Any?>(this, event, params), null, changeQuickRedirect, true, 46703).isSupported) {
         return
      }
      // With debug logging off, the event is dropped silently.
      if (Logger.isDebug()) {
         Logger.d("PrivacyProxy", "onEvent: $event, $params")
      }
   }

   fun onException(msg: String, t: Throwable, extra: Map<String, String>?) {
      if (PatchProxy.proxy(
            arrayOf<Any?>(this, msg, t, extra),
            null,
            changeQuickRedirect,
            true,
            46704
         ).isSupported
      ) {
         return
      }
      if (Logger.isDebug()) {
         Logger.d("PrivacyProxy", "onException: $msg, $extra", t)
      }
   }

   companion object {
      // Hotfix redirect hook
      var changeQuickRedirect: ChangeQuickRedirect? = null
   }
}
