package com.bytedance.android.annie.service.download

import android.app.Activity
import android.webkit.WebView
import com.bytedance.android.annie.service.AnnieService

/**
 * File downloads for pages, as the default service group lists it: a page's download link.
 */
interface IDownloadService : AnnieService {
    fun handleDownload(
        activity: Activity,
        webView: WebView,
        url: String?,
        userAgent: String?,
        contentDisposition: String?,
        mimetype: String?,
        contentLength: Long
    )
}
