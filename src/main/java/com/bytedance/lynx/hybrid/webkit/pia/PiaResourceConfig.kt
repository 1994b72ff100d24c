/*
 * Bundles the ContextHolder and the optional WebKitInitParams that PiaExtension passes to the
 * client factory.
 */
package com.bytedance.lynx.hybrid.webkit.pia

import com.bytedance.lynx.hybrid.param.ContextHolder
import com.bytedance.lynx.hybrid.webkit.WebKitInitParams

class PiaResourceConfig(
        private val hybridContext: ContextHolder,
        private val params: WebKitInitParams?
)
