package com.bytedance.hybrid.core

import android.app.Application
import android.webkit.WebView
import com.bytedance.lynx.hybrid.HybridConfig
import com.bytedance.lynx.hybrid.HybridEnvironment as Environment

/**
 * The kits' start: keeps the host's config and application in the shared environment.
 */
object HybridEnvironment {

    fun init(hybridConfig: HybridConfig, application: Application) {
        Environment.getInstance().apply {
            context = application
            this.hybridConfig = hybridConfig
            baseInfoConfig = hybridConfig.baseInfoConfig
        }
    }

    fun isConfigured(): Boolean = Environment.getInstance().hybridConfig != null

    fun getConfig(): HybridConfig? = Environment.getInstance().hybridConfig

    /**
     * Readies the platform web engine for the host: pages are inspectable in debug builds.
     */
    fun prepare() {
        WebView.setWebContentsDebuggingEnabled(getConfig()?.baseInfoConfig?.isDebug == true)
    }
}
