package com.bytedance.ies.bullet.core

import android.webkit.WebViewClient
import com.bytedance.ies.bullet.core.container.ContainerContextHolder

/**
 * Mutable container settings: an allowBack flag that defaults to false, a bridge config, a
 * WebViewClient and a context holder.
 */
open class ContainerConfig {
    var allowBack: Boolean = false
    var kitConfig: BulletBridge? = null
    var webViewClient: WebViewClient? = null
    var container: ContainerContextHolder? = null
}
