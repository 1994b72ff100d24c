/*
 * Shows and hides a popup by fading the alpha of the fragment's popupContainerView between 0 and
 * 1, keeping it centred and using popupAnimationStyle. Each override first calls PatchProxy.proxy
 * with changeQuickRedirect; when the proxy reports isSupported, its result is used in place of the
 * built-in value, and adjustPosition simply returns. While the soft keyboard is up, adjustPosition
 * moves the popup to the bottom edge, and it puts the popup back in the centre once the keyboard
 * hides.
 */
package com.bytedance.ies.bullet.service.popup.ui.animation

import android.animation.ObjectAnimator
import android.view.Gravity
import android.widget.FrameLayout

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.bullet.R
import com.bytedance.ies.bullet.container.popup.ui.round.RoundFrameLayout
import com.bytedance.ies.bullet.service.popup.ui.AbsPopupFragment
import com.bytedance.ies.bullet.service.popup.ui.animation.BasePopupAnimation

/**
 * @Description 渐现渐隐
 */
class FadePopupAnimation(fragment: AbsPopupFragment) : BasePopupAnimation(fragment) {
    companion object {
        /**
         * Shared by all instances and passed to every PatchProxy.proxy call in this class.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override val margins: IntArray
        get() {
            val patchProxy = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 30542)
            // With rounding on, all eight entries take popupConfig.cornerRadius, so a radius of 16
            // gives [16,16,16,16,16,16,16,16]; otherwise every entry is 0.
            return if (patchProxy.isSupported) patchProxy.result as IntArray else if (fragment.isRoundCornerEnabled) {
                intArrayOf(fragment.popupConfig.cornerRadius, fragment.popupConfig.cornerRadius,
                        fragment.popupConfig.cornerRadius, fragment.popupConfig.cornerRadius,
                        fragment.popupConfig.cornerRadius, fragment.popupConfig.cornerRadius,
                        fragment.popupConfig.cornerRadius, fragment.popupConfig.cornerRadius)
            } else {
                intArrayOf(0, 0, 0, 0, 0, 0, 0, 0)
            }
        }

    override fun getAnimationStyle(): Int {
        return R.style.popupAnimationStyle
    }

    /**
     * adjustPosition also uses this to restore the centred gravity after the keyboard hides.
     */
    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun createEnterAnimator(): ObjectAnimator {
        val patchProxy = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 30544)
        return if (patchProxy.isSupported) patchProxy.result as ObjectAnimator else ObjectAnimator.ofFloat(fragment.popupContainerView, "alpha", 0.0f, 1.0f)
    }

    override fun createExitAnimator(): ObjectAnimator {
        val patchProxy = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 30545)
        return if (patchProxy.isSupported) patchProxy.result as ObjectAnimator else ObjectAnimator.ofFloat(fragment.popupContainerView, "alpha", 1.0f, 0.0f)
    }

    override fun adjustPosition(isKeyboardShowing: Boolean, keyboardHeight: Int, navigationBarHeight: Int?) {
        val patchProxy = PatchProxy.proxy(arrayOf<Any?>((if (isKeyboardShowing) 1 else 0).toByte(),
                Integer.valueOf(keyboardHeight),
                navigationBarHeight), this, changeQuickRedirect, false, 30543)
        if (patchProxy.isSupported) {
            return
        }
        // With keyboard adjustment off, only the base positioning runs and the gravity is left
        // unchanged.
        if (!fragment.isKeyboardAdjustEnabled) {
            super.adjustPosition(isKeyboardShowing, keyboardHeight, navigationBarHeight)
            return
        }
        val dialog = fragment.dialog
        // The dialog's content frame is the reference for the offset; with no dialog, nothing
        // below runs, not even the base adjustment.
        var frameLayout = if (dialog != null) {
            dialog.findViewById<FrameLayout>(android.R.id.content)
        } else {
            null
        }
        if (frameLayout !is FrameLayout) {
            frameLayout = null
        }
        // While the keyboard is showing, pin the popup to the bottom and lift it by the space below the container
        frameLayout?.let {
            val layoutParams = fragment.popupContainerView.findViewById<RoundFrameLayout>(R.id.bullet_popup_round).layoutParams
            val frameLayoutParams = if (layoutParams is FrameLayout.LayoutParams) layoutParams else null
            // If the round layout's params are not FrameLayout.LayoutParams, the gravity stays as
            // it is, but the base adjustment still runs.
            frameLayoutParams?.gravity = if (isKeyboardShowing) {
                Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            } else {
                getGravity()
            }
            super.adjustPosition(isKeyboardShowing, if (isKeyboardShowing) {
                // Example: keyboard 800, content bottom 2000 and container bottom 1900 give 800 +
                // 100 = 900; when the keyboard is hidden, keyboardHeight is passed through
                // unchanged.
                keyboardHeight + (it.bottom - fragment.popupContainerView.bottom)
            } else {
                keyboardHeight
            }, navigationBarHeight)
        }
    }
}
