/*
 * KitConfig for web views whose enabled, config and factory are readable from outside, settable
 * only inside the class, and start as false, null and null.
 */
package com.bytedance.lynx.hybrid.webkit.config

import com.bytedance.lynx.hybrid.base.KitConfig

class WebViewConfig : KitConfig {
    var enabled: Boolean = false
        private set
    var config: ConfigMarker? = null
        private set
    var factory: WebViewFactory? = null
        private set

    companion object
}
