/*
 * Holds the web kit's startup state and hands view creation to a single WebKitViewProvider.
 * initWithConfig passes the config to HybridEnvironment. initWebKit must follow it: it registers
 * the WebView monitor adapter, prepares the environment and initializes DecodeArea once. isInited
 * exposes the startup flag, which WebKitViewProvider checks before building views.
 */
package com.bytedance.hybrid.webkit

import android.app.Application
import android.content.Context
import com.bytedance.hybrid.core.HybridEnvironment
import com.bytedance.hybrid.core.KitViewProvider
import com.bytedance.lynx.hybrid.HybridConfig
import com.bytedance.lynx.hybrid.base.HybridComponent
import com.bytedance.lynx.hybrid.param.HybridContext
import com.bytedance.lynx.hybrid.param.HybridSchemaParam
import com.bytedance.lynx.hybrid.utils.MonitorUtils
import com.bytedance.lynx.hybrid.webkit.DecodeArea
import com.bytedance.lynx.hybrid.webkit.RequestBuilder
import java.util.concurrent.atomic.AtomicBoolean

object WebKitManager {

    private val viewProvider: KitViewProvider<RequestBuilder> = WebKitViewProvider()

    fun initWithConfig(hybridConfig: HybridConfig, application: Application) {
        HybridEnvironment.init(hybridConfig, application)
    }

    private val initStarted = AtomicBoolean(false)

    private fun resetInitFlag() {
        initStarted.set(false)
    }

    @Synchronized
    fun initWebKit() {
        // Together with @Synchronized, only the first call that claims the flag does the setup;
        // later calls return.
        if (!initStarted.compareAndSet(false, true)) {
            return
        }

        // Without a config the flag is reset, so a call made after initWithConfig can still run
        // the setup.
        if (!HybridEnvironment.isConfigured()) {
            resetInitFlag()
            return
        }

        MonitorUtils.registerAdapter(WebViewMonitorAdapter)
        HybridEnvironment.prepare()
        DecodeArea.init()
    }

    /**
     * This becomes true as soon as initWebKit claims the flag, before prepare and DecodeArea.init
     * finish. It stays true only when the configured check passes.
     */
    val isInited: Boolean
        get() = initStarted.get()

    fun createWebView(
        scheme: HybridSchemaParam,
        hybridContext: HybridContext,
        context: Context,
        parentComponent: HybridComponent?
    ): RequestBuilder? {
        return viewProvider.createView(scheme, hybridContext, context, parentComponent)
    }
}
