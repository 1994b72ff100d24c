// Stand-in for the web container SDK's WebHost: the WebView a bridge method's page runs in.
package com.bytedance.ies.web.host

import android.webkit.WebView

interface WebHost {
    val webView: WebView?
}
