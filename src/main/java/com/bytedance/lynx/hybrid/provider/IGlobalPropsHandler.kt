package com.bytedance.lynx.hybrid.provider

import com.bytedance.lynx.hybrid.base.HybridKitView

/**
 * Hands the global props to a kit view's page, first on load, then on each update.
 */
interface IGlobalPropsHandler {
    fun initGlobalProps(kitView: HybridKitView, map: Map<String, Any>?)

    fun updateGlobalProps(kitView: HybridKitView, map: Map<String, Any>?)
}
