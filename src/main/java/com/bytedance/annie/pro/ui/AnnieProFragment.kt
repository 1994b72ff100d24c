package com.bytedance.annie.pro.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import com.bytedance.android.annie.api.card.IHybridComponent
import com.bytedance.android.annie.bridge.BridgeHost
import com.bytedance.android.annie.card.base.AbstractHybridCard
import com.bytedance.android.annie.container.fragment.ContainerFragment
import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.ies.bullet.base.bridge.createPageBridge
import com.bytedance.sdk.xbridge.cn.protocol.BaseBridgeContainer

/**
 * The page of the Annie Pro shell: the card of the schema its activity was started with; a
 * redirect loads another url into it. Its page also calls XBridge methods (annie.navigateTo,
 * annie.redirectTo): the finders of the app's bridge service find them, and the card's own
 * methods through the webcast finder.
 */
class AnnieProFragment : ContainerFragment() {
    private var xBridge: BaseBridgeContainer<*, *>? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? AnnieProActivity)?.schema?.let { loadSchema(it) }
        val page = getHybridView() as? WebView ?: return
        val registry = ContextRegistry().apply {
            registerWeak(Context::class.java, requireActivity())
            (getComponent() as? AbstractHybridCard)?.getBridge()?.let { registerWeak(BridgeHost::class.java, it) }
            getComponent()?.let { registerWeak(IHybridComponent::class.java, it) }
        }
        xBridge = createPageBridge(requireActivity(), "annie_pro", page, page.url, registry)
    }

    override fun onDestroyView() {
        xBridge?.release()
        xBridge = null
        super.onDestroyView()
    }
}
