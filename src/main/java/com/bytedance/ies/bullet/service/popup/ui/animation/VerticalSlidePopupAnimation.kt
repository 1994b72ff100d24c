/*
 * Slides a popup up from below and back down along the y axis, anchored bottom-centre with
 * popupAnimationStyle, the same style resource the fade animation uses. Each override first asks
 * PatchProxy.proxy and returns its result when isSupported; otherwise it returns the built-in
 * value.
 */
package com.bytedance.ies.bullet.service.popup.ui.animation

import android.animation.ObjectAnimator
import android.content.Context
import android.view.Gravity

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.bullet.R
import com.bytedance.ies.bullet.core.device.DeviceUtils
import com.bytedance.ies.bullet.service.popup.ui.AbsPopupFragment
import com.bytedance.ies.bullet.service.popup.ui.animation.BasePopupAnimation

/**
 * @Description 垂直方向 y轴移动动画
 */
class VerticalSlidePopupAnimation(fragment: AbsPopupFragment) : BasePopupAnimation(fragment) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override val margins: IntArray
        get() {
            val patchProxy = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 30539)
            // Same entry layout as the horizontal slide: a radius of 12 gives
            // [12,12,12,12,0,0,0,0], and with no rounding every entry is zero.
            return if (patchProxy.isSupported) patchProxy.result as IntArray else if (fragment.isRoundCornerEnabled) {
                // Only the top corners are rounded
                intArrayOf(fragment.popupConfig.cornerRadius, fragment.popupConfig.cornerRadius,
                        fragment.popupConfig.cornerRadius, fragment.popupConfig.cornerRadius, 0, 0, 0, 0)
            } else {
                intArrayOf(0, 0, 0, 0, 0, 0, 0, 0)
            }
        }

    override fun getAnimationStyle(): Int {
        return R.style.popupAnimationStyle
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
    }

    override fun createEnterAnimator(): ObjectAnimator {
        val patchProxy = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 30540)
        // The view starts shifted down by the screen height after DeviceUtils.convertSize and
        // rises to translationY 0; the cast to Context throws if fragment.act is not one.
        return if (patchProxy.isSupported) patchProxy.result as ObjectAnimator else ObjectAnimator.ofFloat(fragment.popupContainerView, "translationY",
            DeviceUtils.convertSize(DeviceUtils.getScreenSize(fragment.act as Context).height, fragment.act as Context).toFloat(), 0.0f)
    }

    override fun createExitAnimator(): ObjectAnimator {
        val patchProxy = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 30541)
        // Reverses the enter motion, moving from 0 down to the converted screen height, which is
        // recomputed on each call.
        return if (patchProxy.isSupported) patchProxy.result as ObjectAnimator else ObjectAnimator.ofFloat(fragment.popupContainerView, "translationY", 0.0f, DeviceUtils.convertSize(DeviceUtils.getScreenSize(fragment.act as Context).height, fragment.act as Context).toFloat())
    }
}
