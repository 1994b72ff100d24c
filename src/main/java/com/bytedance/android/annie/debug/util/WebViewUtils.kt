/*
 * Resolves a view's page URL, looks up an offline resource id from HistoryStore records, and turns
 * off WebView caching.
 */
package com.bytedance.android.annie.debug.util

import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import com.bytedance.android.annie.Annie
import com.bytedance.android.annie.service.prefetch.policy.PrefetchPolicy
import com.bytedance.falconx.history.HistoryStore

object WebViewUtils {

  @JvmStatic
  fun getPageUrl(target: View?): String {
    if (target == null) return ""
    if (target.isWebView()) {
      return (target as WebView).url ?: ""
    }
    // A non-WebView target yields a URL only when PrefetchPolicy chooses to prefetch it; otherwise
    // the result is empty.
    return if (Annie.getService(PrefetchPolicy::class.java).shouldPrefetch(target)) {
      Annie.getService(PrefetchPolicy::class.java).getPrefetchUrlFor(target) ?: ""
    } else {
      ""
    }
  }

  @JvmStatic
  fun getOfflineResourceId(url: String): String {
    if (url.isBlank()) {
      return ""
    }
    var offlineId = ""
    // The records are copied so that both searches below run on one fixed snapshot.
    val historySnapShot = ArrayList(HistoryStore.getRecords())
    historySnapShot.findLast {
      it.name.contains(url.split("?")[0])
    }?.takeIf {
      it.loaded
    }?.let {
      // Without a recorded id, fall back to the latest result sharing the same msg prefix
      if (it.timestamp == -1L) {
        val prefix = it.path.split("/")[0]
        historySnapShot.findLast {
          it.path.contains(prefix)
        }
      } else {
        it
      }
    }?.let {
      // The fallback can return a record whose timestamp is still -1, which yields "-1".
      offlineId = it.timestamp.toString()
    }
    return offlineId
  }

  @JvmStatic
  fun View.isWebView() = this is WebView

  @JvmStatic
  fun applyCacheMode(webView: WebView) {
    webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
  }
}
