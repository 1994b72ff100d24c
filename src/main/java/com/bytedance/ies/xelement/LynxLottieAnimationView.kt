package com.bytedance.ies.xelement

import android.content.Context
import com.airbnb.lottie.LottieAnimationView

/**
 * The lottie-view's view: with autoplay on, an animation that is loaded plays when the view
 * attaches.
 */
class LynxLottieAnimationView(context: Context) : LottieAnimationView(context) {
  private var autoPlay = false

  fun setMAutoPlay(autoPlay: Boolean) {
    this.autoPlay = autoPlay
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    if (autoPlay && composition != null) {
      playAnimation()
    }
  }
}
