/*
 * Connects HybridKit global props to web views through props hooks on a provider registry. The
 * registry exposes one delegate as propsUpdater. That delegate reads the registry's enabled flag,
 * which setEnabled toggles, to decide whether an update notifies the page. Injection binds props
 * to the WebView through ContextHolder. Updates push props to ContextHolder and to the kit, then
 * may send globalPropsUpdated.
 */
package com.bytedance.android.annie.card.web.hybridkit.runtime

import android.webkit.WebView
import com.bytedance.android.annie.card.web.InjectDataHolder
import com.bytedance.android.annie.card.web.hybridkit.context.ContextHolder
import com.bytedance.lynx.hybrid.HybridKit
import com.bytedance.lynx.hybrid.base.HybridKitView
import com.bytedance.lynx.hybrid.props.Hooks
import com.bytedance.lynx.hybrid.webkit.WebKitView
import com.bytedance.lynx.hybrid.webkit.registry.ProviderRegistry

open class AnnieHybridWebViewRuntime(hybridKit: HybridKit?, globalPropsProvider: () -> InjectDataHolder?) : ProviderRegistry() {

    private var enabled: Boolean = false

    /**
     * The delegate keeps a reference back to this registry, so each update reads the current
     * enabled flag rather than a value captured at construction.
     */
    private val runtime: Hooks = WebViewKitDelegate(this, hybridKit, globalPropsProvider)

    override val propsUpdater: Hooks
        get() = runtime

    fun setEnabled(en: Boolean) {
        enabled = en
    }

    fun isEnabled(): Boolean {
        return enabled
    }

    open class WebViewKitDelegate(
        private val annieHybridWebViewRuntime: AnnieHybridWebViewRuntime,
        private val kitContext: HybridKit?,
        private val mGlobalPropsProvider: () -> InjectDataHolder?) : Hooks {
        override fun onGlobalPropsInject(kitView: HybridKitView, props: Map<String, Any>?) {
            if (kitView is WebKitView) {
                ContextHolder.instance.bindProps(kitView as WebView, props, mGlobalPropsProvider)
            }
        }

        override fun onGlobalPropsUpdate(kitView: HybridKitView, props: Map<String, Any>?) {
            // An update carrying only the pre-create marker does not notify the page unless enabled
            val shouldSendEvent = annieHybridWebViewRuntime.isEnabled() ||
                    props == null ||
                    !(props.size == 1 && props["usePreCreate"] != null)
            if (kitView is WebKitView) {
                ContextHolder.instance.updateProps(kitView as WebView, props, mGlobalPropsProvider)
                kitContext?.updateGlobalProps(props)
                if (shouldSendEvent) {
                    kitView.sendEvent("globalPropsUpdated", null)
                }
            }
        }

    }
}
