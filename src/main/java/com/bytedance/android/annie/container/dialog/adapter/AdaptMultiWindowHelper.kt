/*
 * Rescales popup and card sizes when the screen width in dp changes, as in multi-window resizing.
 * initScreenSize records the starting width. adaptDialogSize scales the popup width by the new
 * width over the last width. adaptLynxScreenSize resizes the card to the full new screen and then
 * stores the new width, so dialog adaptation must run before the card step for the same
 * configuration change.
 */
package com.bytedance.android.annie.container.dialog.adapter

import android.content.res.Configuration
import android.content.res.Resources
import com.bytedance.android.annie.card.AnnieCardView
import com.bytedance.android.annie.card.base.AbstractHybridCard
import com.bytedance.android.annie.param.AnnieContainerParam
import com.bytedance.android.annie.scheme.helper.HybridParamApplier
import com.bytedance.android.annie.scheme.vo.refactor.HybridPopupParamVo
import com.bytedance.android.annie.util.ScreenUtils

/**
 * 屏幕宽度变化时按比例调整弹窗与卡片尺寸的 Helper
 */
class AdaptMultiWindowHelper(private val params: AnnieContainerParam? = null) : ScreenAdapter {
    /**
     * -1 until initScreenSize runs; after that, only adaptLynxScreenSize updates it.
     */
    private var lastScreenWidthDp = -1

    companion object {
        private const val TAG = "AdaptMultiWindowHelper"
    }

    override fun initScreenSize(resources: Resources) {
        lastScreenWidthDp = resources.configuration.screenWidthDp
        params?.sessionTag?.logInfo(
            TAG,
            "initScreenSizeAndOrientation, screenWidthDp:${resources.configuration.screenWidthDp}, screenHeightDp:${resources.configuration.screenHeightDp}"
        )
    }

    override fun adaptDialogSize(configuration: Configuration?, popupHybridParamVoNew: HybridPopupParamVo) {
        if (isScreenWidthChanged(configuration)) {
            // Example: the width goes from 400 to 600 dp, so the ratio is 1.5 and a popup width of
            // 300 becomes 450; toInt truncates fractions.
            val ratio = configuration!!.screenWidthDp / lastScreenWidthDp.toFloat()
            val newDpWidth = (popupHybridParamVoNew.width * ratio).toInt()
            params?.sessionTag?.logInfo(
                TAG,
                "adaptDialogSize, oldWidthDp: ${popupHybridParamVoNew.width}, newWidthDp:$newDpWidth, ratio:$ratio"
            )
            HybridParamApplier.applyParam(popupHybridParamVoNew, "width", newDpWidth)
        }
    }

    override fun adaptLynxScreenSize(configuration: Configuration?, annieCard: AnnieCardView) {
        // Other component types keep their size; dp values are converted to px first.
        if (isScreenWidthChanged(configuration) && annieCard.mCurrentHybridComponent is AbstractHybridCard) {
            (annieCard.mCurrentHybridComponent as AbstractHybridCard).setSize(
                ScreenUtils.dpToPx(configuration!!.screenWidthDp.toFloat()),
                ScreenUtils.dpToPx(configuration.screenHeightDp.toFloat())
            )
            annieCard.requestLayout()
            annieCard.mAnnieContext.sessionTag.logInfo(
                TAG,
                "adaptLynxScreenSize, newScreenWidthDp:${configuration.screenWidthDp}, newScreenHeightPx:${configuration.screenHeightDp}"
            )
        }
        // Stored even when nothing was resized; configuration must not be null.
        lastScreenWidthDp = configuration!!.screenWidthDp
    }

    private fun isScreenWidthChanged(configuration: Configuration?): Boolean {
        // A null configuration throws at the non-null assertion.
        return configuration!!.screenWidthDp != lastScreenWidthDp
    }
}
