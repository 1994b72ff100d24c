package com.bytedance.ies.bullet.service.popup.ui.animation

import android.animation.ObjectAnimator
import com.bytedance.ies.bullet.service.popup.ui.AbsPopupFragment

/**
 * How a popup is placed and animated: its frame's corner radii, window animation style and gravity,
 * the animators that bring it in and out, and its move when the keyboard shows.
 */
abstract class BasePopupAnimation(val fragment: AbsPopupFragment) {

    /** The frame's eight corner radii (see RoundFrameLayout). */
    abstract val margins: IntArray

    abstract fun getAnimationStyle(): Int

    abstract fun getGravity(): Int

    abstract fun createEnterAnimator(): ObjectAnimator

    abstract fun createExitAnimator(): ObjectAnimator

    /**
     * Lifts the popup by the keyboard's height while the keyboard shows, and puts it back after.
     */
    open fun adjustPosition(isKeyboardShowing: Boolean, keyboardHeight: Int, navigationBarHeight: Int?) {
        fragment.popupContainerView.translationY = if (isKeyboardShowing) -keyboardHeight.toFloat() else 0f
    }
}
