/*
 * Slides a popup in from the right and back out along the x axis, anchoring it bottom-centre and
 * using horizontalPopupAnimationStyle. Each override first asks PatchProxy.proxy and returns its
 * result when isSupported; otherwise it returns the built-in value.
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
 * @Description 水平方向 x轴移动动画
 */
class HorizontalSlidePopupAnimation(fragment: AbsPopupFragment) : BasePopupAnimation(fragment) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override val margins: IntArray
        get() {
            val patchProxy = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 30546)
            // A radius of 16 gives [16,16,16,16,0,0,0,0]; with rounding disabled, all entries are
            // zero.
            return if (patchProxy.isSupported) patchProxy.result as IntArray else if (fragment.isRoundCornerEnabled) {
                // Only the top corners are rounded
                intArrayOf(fragment.popupConfig.cornerRadius, fragment.popupConfig.cornerRadius,
                        fragment.popupConfig.cornerRadius, fragment.popupConfig.cornerRadius, 0, 0, 0, 0)
            } else {
                intArrayOf(0, 0, 0, 0, 0, 0, 0, 0)
            }
        }

    override fun getAnimationStyle(): Int {
        return R.style.horizontalPopupAnimationStyle
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
    }

    override fun createEnterAnimator(): ObjectAnimator {
        val patchProxy = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 30547)
        // The view starts shifted right by the screen width after DeviceUtils.convertSize and
        // settles at translationX 0; the cast to Context throws if fragment.act is not one.
        return if (patchProxy.isSupported) patchProxy.result as ObjectAnimator else ObjectAnimator.ofFloat(fragment.popupContainerView, "translationX",
            DeviceUtils.convertSize(DeviceUtils.getScreenSize(fragment.act as Context).width, fragment.act as Context).toFloat(), 0.0f)
    }

    override fun createExitAnimator(): ObjectAnimator {
        val patchProxy = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 30548)
        // Mirrors the enter animator, moving from 0 back out to the converted screen width, which
        // is looked up again on each call.
        return if (patchProxy.isSupported) patchProxy.result as ObjectAnimator else ObjectAnimator.ofFloat(fragment.popupContainerView, "translationX", 0.0f, DeviceUtils.convertSize(DeviceUtils.getScreenSize(fragment.act as Context).width, fragment.act as Context).toFloat())
    }
}
