/*
 * Lets the monitoring layer tell WebView-backed kit views apart and attach custom info to them
 * through WebViewMonitorHelper. WebKitManager registers it during initWebKit. Views that aren't
 * WebViews, including null, are ignored.
 */
package com.bytedance.hybrid.webkit

import android.webkit.WebView
import com.bytedance.android.monitorV2.events.CustomInfo
import com.bytedance.android.monitorV2.webview.WebViewMonitorHelper
import com.bytedance.lynx.hybrid.base.HybridKitView
import com.bytedance.lynx.hybrid.utils.MonitorViewAdapter

object WebViewMonitorAdapter : MonitorViewAdapter {

    override fun isWebView(view: HybridKitView?): Boolean {
        return view is WebView
    }

    override fun attachInfo(view: HybridKitView?, customInfo: CustomInfo) {
        if (view !is WebView) {
            return
        }
        WebViewMonitorHelper.getInstance().attachCustomInfo(view, customInfo)
    }
}
