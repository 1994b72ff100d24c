/*
 * Sets up HybridMultiMonitor and its WebView hooks. initMonitorMain passes the application to the
 * monitor instance, and initMonitorSetting builds its config from AppCommonContext and AppLog
 * values. The remaining methods pass calls through to m.a(): initWebViewMonitor supplies a
 * settings value that names MonitorWebView, and the others switch it on or off, attach key/value
 * context to a WebView, and supply a chrome client that forwards load progress.
 */
package io.flutter.plugins.webviewflutter.monitor

import android.app.Application
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.bytedance.android.monitorV2.HybridMultiMonitor
import com.bytedance.android.monitorV2.hybridSetting.entity.HybridSettingInitConfig
import com.bytedance.android.monitorV2.webview.m
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.services.app.common.context.api.AppCommonContext
import com.ss.android.common.applog.AppLog

object HybridMonitorManager {

    /**
     * Only initMonitorSetting assigns this, and only that method reads it.
     */
    private lateinit var appCommonContext: AppCommonContext


    fun initMonitorMain(application: Application) {
        HybridMultiMonitor.getInstance().init(application)
    }

    fun initMonitorSetting() {
        // Looked up on every call to initMonitorSetting, so calling it again rebuilds the config
        // from the current values.
        appCommonContext = ServiceManager.getService(AppCommonContext::class.java)
        // the settings builder is filled field by field; a() without arguments builds the config
        HybridMultiMonitor.getInstance().config =
            HybridSettingInitConfig.a_2().apply {
                // The builder receives the aid, device id, channel, version code and update
                // version code, each converted to a String.
                a(appCommonContext.aid.toString())
                b("https://telemetry.example")
                c(AppLog.getDeviceId())
                d(appCommonContext.channel)
                e(appCommonContext.versionCode.toString())
                f(appCommonContext.updateVersionCode.toString())
                g("CN")
                h("zh")
            }.a()
    }

    fun initWebViewMonitor() {
        // m.a().c() provides a value that is set with true and with an array holding
        // MonitorWebView's fully qualified class name, then passed to m.a().a(...).
        m.a().let {
            it.a(
                m.a().c()
                    .apply {
                        a(true)
                        a(
                            arrayOf(
                                MonitorWebView::class.java.name
                            )
                        )
                    }
            )
        }
    }

    fun hybridMonitorControl(enable: Boolean) {
        m.a().a(enable)
    }

    /**
     * The WebView may be null and is passed through unchanged.
     */
    fun addMonitorContext(webView: WebView?, key: String, value: String) {
        m.a().a(webView, key, value)
    }

    fun getMonitorWebChromeClient(): WebChromeClient {
        return object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // The superclass handler runs first, then the progress value from 0 to 100 is
                // forwarded with the view.
                super.onProgressChanged(view, newProgress)
                m.a().a(view, newProgress)
            }
        }
    }

}
