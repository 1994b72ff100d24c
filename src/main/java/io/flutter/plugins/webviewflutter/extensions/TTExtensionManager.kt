/*
 * Lets a caller run code when a WebView reaches first contentful paint. It attaches a performance
 * timing listener to the view through a TTWebViewExtension wrapper.
 */
package io.flutter.plugins.webviewflutter.extensions

import android.webkit.WebView
import com.bytedance.lynx.webview.extension.TTWebViewExtension
import com.bytedance.lynx.webview.glue.IWebViewExtension

object TTExtensionManager {

    const val FCP = 1

    /**
     * The callback defaults to a no-op, so callers that pass nothing still attach a listener whose
     * callbacks all do nothing.
     */
    fun registerRenderingProgress(view: WebView, onFirstContentfulPaint: () -> Unit = {}) {
        // Each call builds a fresh extension wrapper and listener for the given view.
        TTWebViewExtension(view).setPerformanceTimingListener(object :
            IWebViewExtension.PerformanceTimingListener {
            override fun onFirstScreenPaint() {
            }

            // Of all the listener callbacks, only this one forwards to caller code. Every other
            // override is empty.
            override fun onFirstContentfulPaint() {
                onFirstContentfulPaint.invoke()
            }

            override fun onBodyParsing() {
            }

            override fun onFirstMeaningfulPaint() {
            }

            override fun onFirstImagePaint() {
            }

            override fun onDOMContentLoaded() {
            }

            override fun onCustomTagNotify(tag: String?) {
            }

            override fun onJSError(error: String?) {
            }

            override fun onNetFinish() {
            }

            override fun onIframeLoaded(iframeSrc: String?) {
            }

            override fun onReceivedSpecialEvent(event: String?) {
            }

            override fun onReceivedResponse(url: String?) {
            }

        })
    }

}
