/*
 * Passes a non-null URL to setSafeUrl only when the WebView implements SafeUrlHandler; any other
 * view, or a null URL, makes the call do nothing.
 */
package com.bytedance.android.annie.card.web.safeurl

import android.webkit.WebView
import com.bytedance.android.annie.card.web.base.SafeUrlHandler

object SafeUrlHelper {

    @JvmStatic
    fun applySafeUrl(view: WebView?, url: String?) {
        if (view is SafeUrlHandler) {
            if (url != null) {
                view.setSafeUrl(url)
            }
        }
    }
}
