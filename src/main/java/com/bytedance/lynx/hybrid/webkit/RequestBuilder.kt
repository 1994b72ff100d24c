package com.bytedance.lynx.hybrid.webkit

import com.bytedance.lynx.hybrid.base.HybridKitView
import com.bytedance.lynx.hybrid.param.ContextHolder

/**
 * The web kit's view as the kit hands it out: a kit view that loads its init params' url, with the
 * container's context and the page's bridge (when the container gives one) for its webx extensions.
 */
interface RequestBuilder : HybridKitView {
    val hybridContext: ContextHolder

    val initParams: WebKitInitParams?

    val bridgeService: BridgeService?

    interface BridgeService {
        fun getBridge(): Any?
    }
}
