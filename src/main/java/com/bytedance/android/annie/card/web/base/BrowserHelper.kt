/*
 * Configures a WebView for a card and lets users save long-pressed images. setupWebView applies
 * scrollbar, cache, zoom, storage, file-access, long-click, cookie and user-agent settings, using
 * CardParamVo flags and the host config stored under bizKey in AnnieRuntime.cards. With long click
 * on, pressing a qualifying image shows a one-item dialog. Choosing it downloads the image into
 * the cache dir, then on an io thread copies it into a new picture media entry, broadcasts a media
 * scan and deletes the temp file. Download or copy failures show a toast posted to the main
 * looper. collectHeaders separately merges request headers from services and a JSON string.
 */
package com.bytedance.android.annie.card.web.base

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.webkit.CookieManager
import android.webkit.DownloadListener
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Toast

import com.bytedance.android.annie.Annie
import com.bytedance.android.annie.AnnieResources
import com.bytedance.android.annie.runtime.AnnieRuntime
import com.bytedance.android.annie.scheme.vo.refactor.CardParamVo
import com.bytedance.android.annie.service.download.IDownloadService
import com.bytedance.android.annie.service.url.UrlInfoService
import com.bytedance.android.annie.service.registry.ServiceRegistry
import com.bytedance.common.utility.DigestUtils
import com.bytedance.common.webview.FileAccessSettingsCompat
import com.bytedance.common.webview.WebViewSettingsCompat
import com.bytedance.common.webview.ZoomSettingsCompat
import com.ss.android.socialbase.downloader.depend.AbsDownloadListener
import com.ss.android.socialbase.downloader.downloader.Downloader
import com.ss.android.socialbase.downloader.exception.BaseException
import com.ss.android.socialbase.downloader.model.DownloadInfo

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers

import media.store.FileUtils

import java.io.File
import java.io.FileInputStream
import java.io.OutputStream

import org.json.JSONObject

object BrowserHelper {
    /**
     * 设置WebView
     */
    @JvmStatic
    fun setupWebView(webView: WebView, cardParams: CardParamVo?, context: Context, bizKey: String) {
        webView.scrollBarStyle = WebView.SCROLLBARS_INSIDE_OVERLAY
        webView.isVerticalScrollBarEnabled = false
        webView.isHorizontalScrollBarEnabled = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        // loadNoCache takes precedence over enableAppCache; with null cardParams both checks fail,
        // so cacheMode ends up LOAD_DEFAULT.
        if (cardParams?.loadNoCache == true) {
            webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        } else {
            val appcache =
                if (cardParams?.enableAppCache == true) WebSettings.LOAD_CACHE_ELSE_NETWORK else WebSettings.LOAD_DEFAULT
            webView.settings.cacheMode = appcache
        }
        // Downloads reach IDownloadService only when the given context is an Activity; with any
        // other context, such as an application context, the request is dropped without notice.
        webView.setDownloadListener(object : DownloadListener {
            override fun onDownloadStart(
                url: String?,
                userAgent: String?,
                contentDisposition: String?,
                mimetype: String?,
                contentLength: Long
            ) {
                var launchActivity: Activity? = null
                if (context is Activity) {
                    launchActivity = context
                }
                if (launchActivity != null) {
                    Annie.getService<IDownloadService>(IDownloadService::class.java)
                        .handleDownload(
                            launchActivity,
                            webView,
                            url,
                            userAgent,
                            contentDisposition,
                            mimetype,
                            contentLength
                        )
                }
            }
        })
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Assigns mixedContentMode a second time, after the download listener is set, so this
            // later value is the one that holds.
            webView.settings.mixedContentMode = 2
        }
        // An exception from any zoom call is swallowed and skips the calls after it in this block,
        // while the settings below still apply.
        try {
            webView.settings.javaScriptEnabled = true
            webView.settings.setSupportZoom(true)
            webView.settings.textZoom = 100
            webView.settings.builtInZoomControls = true
            ZoomSettingsCompat.configure(webView.settings, false)
        } catch (e: Exception) {
        }
        webView.settings.loadWithOverviewMode = true
        webView.settings.useWideViewPort = true
        webView.settings.domStorageEnabled = true
        // File access stays off unless a card config exists for bizKey and its hostConfig allows
        // it; a missing config or hostConfig gives false.
        var allowFileAccess = false
        val configs = AnnieRuntime.cards[bizKey]
        if (configs != null) {
            allowFileAccess = configs.hostConfig?.isFileAccessAllowed ?: false
        }
        webView.settings.allowFileAccess = allowFileAccess
        FileAccessSettingsCompat.configure(webView.settings, false)
        WebViewSettingsCompat.applyToWebView(webView, true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebViewSettingsCompat.applyToSettings(webView.settings, 2)
        }
        // Long click defaults to enabled, the opposite of file access: only a hostConfig present
        // for bizKey can turn it off.
        var longClickEnabled = true
        val webConfigs = AnnieRuntime.cards[bizKey]
        if (webConfigs != null) {
            val hostConfig = webConfigs.hostConfig
            if (hostConfig != null) {
                longClickEnabled = hostConfig.isLongClickEnabled
            }
        }
        setLongClickEnabled(webView, longClickEnabled)
        enableCookies(webView, cardParams)
        setUserAgent(webView, bizKey)
    }

    /**
     * Enabling installs the shared LongClickListener singleton; disabling clears both the listener
     * and long-clickability so no press is handled.
     */
    private fun setLongClickEnabled(view: WebView, enabled: Boolean) {
        if (!enabled) {
            view.setOnLongClickListener(null)
            view.setLongClickable(false)
        } else {
            view.setLongClickable(true)
            view.setOnLongClickListener(LongClickListener)
        }
    }

    /**
     * Every download targets the same fixed name under cacheDir/webview/; the callback gets the
     * same savePath and fileName to rebuild the full path, e.g.
     * <cacheDir>/webview/long_click_img.tmp.
     */
    private fun startImageDownload(context: Context, url: String) {
        val absolutePath = context.cacheDir.absolutePath
        val savePath = "${absolutePath}/webview/"
        val fileName = "long_click_img.tmp"
        Downloader.with(context).url(url).name(fileName).savePath(savePath)
            .monitorScene("annie_web_img").mainThreadListener(
                DownloadCallback(context, url, savePath, fileName)
            ).download()
    }

    /**
     * Does nothing for a null context or an empty url or path. Otherwise copyImageToGallery runs
     * on the io scheduler through ImageSaveSubscriber, which emits nothing, so the subscription is
     * fire-and-forget.
     */
    private fun saveImageAsync(context: Context?, url: String, path: String) {
        if (context != null && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(path)) {
            Observable.create(ImageSaveSubscriber(context, url, path))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe()
        }
    }

    private fun copyImageToGallery(context: Context, url: String, path: String) {
        // The media entry is named from the URL's digest plus .png, so saving the same URL again
        // yields the same display name; the type is always declared image/png whatever the
        // downloaded bytes are.
        val uri = FileUtils.createMediaUri(context, "${DigestUtils.digest(url)}.png", "image/png", Environment.DIRECTORY_PICTURES)
        var os: OutputStream? = null
        var fis: FileInputStream? = null
        // Copies the temp file byte by byte into the media stream. Any throwable, including one
        // raised by a null uri or stream, shows the failure toast and returns before the scan
        // broadcast and deletion, so the temp file stays.
        try {
            os = context.contentResolver.openOutputStream(uri!!)
            fis = FileInputStream(path)
            while (true) {
                val i = fis.read()
                if (i == -1) {
                    break
                }
                os!!.write(i)
            }
        } catch (t: Throwable) {
            postToast(context, AnnieResources.DecodeArea.save_image_failed)
            return
        } finally {
            if (os != null) {
                try {
                    os.close()
                } catch (e: Throwable) {
                }
            }
            if (fis != null) {
                try {
                    fis.close()
                } catch (e: Throwable) {
                }
            }
        }
        // Reached only after a complete copy: asks the media scanner to index the new uri, then
        // removes the temporary download.
        val scanIntent = Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE")
        scanIntent.data = uri
        context.sendBroadcast(scanIntent)
        val file = File(path)
        if (file.exists() && file.isFile) {
            file.delete()
        }
    }

    /**
     * The copy runs on an io thread, but toasts must be shown on the main thread, so the message
     * is posted to the main looper.
     */
    private fun postToast(context: Context, msgId: Int) {
        Handler(Looper.getMainLooper()).post(ToastRunnable(context, msgId))
    }

    private fun enableCookies(view: WebView, cardParams: CardParamVo?) {
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
    }

    /**
     * Later sources override earlier ones: UrlInfoService headers first, then each ServiceRegistry
     * component, then the JSON string. Example: service {A:1}, a component {A:2}, headersStr
     * {"A":"3"} gives A=3.
     */
    fun collectHeaders(url: String?, headersStr: String?): Map<String, String> {
        val result = mutableMapOf<String, String>()
        if (url != null) {
            result.putAll(Annie.getService<UrlInfoService>(UrlInfoService::class.java).getHeaders(url))
            ServiceRegistry.components.forEach {
                result.putAll(it.provide(url))
            }
        }

        if (headersStr != null) {
            // An empty headersStr returns the service headers unchanged; malformed JSON throws
            // from the JSONObject constructor out of this method, since only the per-key loop is
            // guarded.
            if (TextUtils.isEmpty(headersStr)) {
                return result
            }
            val jsonObject = JSONObject(headersStr)
            val keys = jsonObject.keys()
            while (keys?.hasNext() == true) {
                try {
                    val key = keys.next()
                    val value = jsonObject.optString(key)
                    // Entries with an empty key or value are skipped; optString turns a non-string
                    // value into text, e.g. 5 becomes "5".
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        result[key] = value
                    }
                } catch (e: Exception) {
                    // do-nothing
                }
            }
        }
        return result
    }

    private fun setUserAgent(view: WebView, bizKey: String) {
        val context = view.context
        val userAgent = buildUserAgent(context, view, bizKey)
        if (userAgent != null) {
            view.settings.userAgentString = userAgent
        }
    }

    /**
     * Starts from WebViewUtil.getUserAgent; only a non-empty base goes to
     * WebViewUtil.buildUserAgent with bizKey, and an empty one is returned as is.
     */
    private fun buildUserAgent(
        context: Context,
        view: WebView,
        bizKey: String
    ): String {
        var webViewUA = WebViewUtil.getUserAgent(context, view)
        val newAgent = StringBuilder(webViewUA)
        if (!TextUtils.isEmpty(webViewUA)) {
            webViewUA = WebViewUtil.buildUserAgent(newAgent, bizKey)
        }
        return webViewUA
    }

    /**
     * Adapts copyImageToGallery to RxJava so the copy happens when subscribed on the io scheduler;
     * no emitter method is called.
     */
    private class ImageSaveSubscriber(
        val context: Context,
        val url: String,
        val path: String
    ) : ObservableOnSubscribe<Any> {
        override fun subscribe(e: ObservableEmitter<Any>) {
            copyImageToGallery(context, url, path)
        }
    }

    /**
     * Acts only on a WebView whose hit test is an image or an image inside a link, with a URL that
     * WebViewUtil.isHttpUrl accepts. Returning false in every other case, exceptions included,
     * leaves the press unconsumed for default handling.
     */
    private object LongClickListener : View.OnLongClickListener {
        override fun onLongClick(view: View?): Boolean {
            if (view is WebView) {
                try {
                    val result = view.hitTestResult
                    if (result == null || view.settings == null || result.type != WebView.HitTestResult.IMAGE_TYPE
                        && result.type != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE
                    ) {
                        return false
                    } else {
                        val imageUrl = result.extra
                        if (imageUrl == null || view.context == null || !WebViewUtil.isHttpUrl(
                                imageUrl
                            )
                        ) {
                            return false
                        } else {
                            val items =
                                arrayOf<CharSequence>(
                                    view.context.getString(AnnieResources.DecodeArea.save_image)
                                )
                            // The dialog title is the image URL and its single item starts the
                            // download; returning true marks the press as consumed.
                            AlertDialog.Builder(view.context).setTitle(imageUrl).setItems(
                                items
                            ) { _, _ ->
                                val context = view.context
                                startImageDownload(context, imageUrl)
                            }.show()
                            return true
                        }
                    }
                } catch (e: Exception) {
                    return false
                }
            }
            return false
        }
    }

    private class DownloadCallback(
        val context: Context,
        val url: String,
        val path: String,
        val fileName: String
    ) : AbsDownloadListener() {
        /**
         * A null info or null target path does nothing; an empty path shows the failure toast.
         * Otherwise the copy reads path plus fileName, the location set in startImageDownload, not
         * targetFilePath.
         */
        override fun onSuccessed(downloadInfo: DownloadInfo?) {
            if (downloadInfo != null && downloadInfo.targetFilePath != null) {
                if (TextUtils.isEmpty(downloadInfo.targetFilePath)) {
                    postToast(context, AnnieResources.DecodeArea.save_image_failed)
                } else {
                    saveImageAsync(context, url, path + fileName)
                }
            }
        }

        override fun onFailed(downloadInfo: DownloadInfo?, baseException: BaseException?) {
            postToast(context, AnnieResources.DecodeArea.save_image_failed)
        }
    }

    private class ToastRunnable(private val context: Context, private val msgId: Int) : Runnable {
        override fun run() {
            Toast.makeText(context, msgId, Toast.LENGTH_SHORT).show()
        }
    }
}
