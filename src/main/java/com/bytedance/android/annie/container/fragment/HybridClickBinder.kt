/*
 * Bridge-ready listener that connects a card's JS bridge to its container fragment. It passes the
 * bridge to the fragment's own listener and then binds it to the fragment. For a BridgeHost
 * bridge, it also registers the fragment for card visibility changes. It then makes each click on
 * the visibility toggle dispatch the current allowed state for this card's bizKey.
 */
package com.bytedance.android.annie.container.fragment

import com.bytedance.android.annie.api.bridge.BridgeManager
import com.bytedance.android.annie.api.card.IHybridComponent
import com.bytedance.android.annie.bridge.BridgeHost
import com.bytedance.android.annie.card.AnnieCardView
import com.bytedance.android.annie.card.CardStateListener
import com.bytedance.android.annie.scheme.vo.refactor.HybridContainerParamVo

internal class HybridClickBinder(
    private val cardView: AnnieCardView,
    private val containerFragment: ContainerFragment,
    private val containerParam: HybridContainerParamVo?,
    private val annieCardView: AnnieCardView
) : IHybridComponent.JSBridgeListener {
    override fun onBridgeReady(bridgeManager: BridgeManager) {
        containerFragment.getJsBridgeListener()
            ?.onBridgeReady(bridgeManager)
        containerFragment.bindBridge(bridgeManager)
        // Only a BridgeHost exposes cardVisibilityManager, so other bridge types skip the listener
        // and click wiring.
        if (bridgeManager is BridgeHost) {
            // The cast requires the fragment to implement CardStateListener; otherwise it throws
            // ClassCastException.
            bridgeManager.cardVisibilityManager.addListener(containerFragment as CardStateListener)
            val visibilityToggle = containerFragment.getVisibilityToggleView()
            visibilityToggle?.setOnClickListener {
                // Evaluated on every click, so the latest param is used; a missing param counts as
                // not allowed, so false is dispatched.
                val isSuccess = containerFragment.getHybridContainerParam()?.isVisibilityAllowed() ?: false
                bridgeManager.cardVisibilityManager.dispatchVisibility(
                    isSuccess,
                    containerFragment.activity,
                    cardView.bizKey
                )
            }
        }
    }
}
