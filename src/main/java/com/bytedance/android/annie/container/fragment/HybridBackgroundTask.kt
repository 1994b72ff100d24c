/*
 * Runnable that builds a gradient background and sets it on the card's hybrid view. The gradient
 * uses the fragment's corner radius and gradient colors and is sized by the view's height.
 */
package com.bytedance.android.annie.container.fragment

import com.bytedance.android.annie.card.AnnieCardView
import com.bytedance.android.annie.scheme.vo.refactor.HybridContainerParamVo

internal class HybridBackgroundTask(
    private val cardView: AnnieCardView,
    private val containerFragment: ContainerFragment,
    private val containerParam: HybridContainerParamVo?
) : Runnable {
    override fun run() {
        val statusBarHelper = StatusBarThemeHelper
        // The height is read when the task runs, so it reflects the layout at that moment. If
        // getGradientColors returns null, the !! throws NullPointerException.
        val drawable = statusBarHelper.createGradientDrawable(
            cardView.hybridView?.height,
            containerFragment.getCornerRadius(),
            containerFragment.getGradientColors()!!
        )
        cardView.hybridView?.setBackgroundDrawable(drawable)
    }
}
