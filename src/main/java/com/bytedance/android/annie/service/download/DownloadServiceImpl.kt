package com.bytedance.android.annie.service.download

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.WebView

/**
 * The default group's IDownloadService: a page's download link is handed to the system, which
 * opens it in the app that handles it.
 */
class DownloadServiceImpl : IDownloadService {
    override fun handleDownload(
        activity: Activity,
        webView: WebView,
        url: String?,
        userAgent: String?,
        contentDisposition: String?,
        mimetype: String?,
        contentLength: Long
    ) {
        if (url.isNullOrBlank()) return
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
        }
    }
}
