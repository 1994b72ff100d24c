package com.bytedance.ies.xelement.bytedlottie

import android.content.Context
import com.airbnb.lottie.LottieAnimationView
import com.zenlafen.tasm.behavior.ui.LynxUI

/**
 * The lottie-view element: plays a Lottie animation.
 */
class LynxBytedLottieView(context: Context) : LynxUI<LottieAnimationView>(context) {
  override fun createView(context: Context): LottieAnimationView = LottieAnimationView(context)
}
