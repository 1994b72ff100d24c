package com.bytedance.ies.xelement.banner

import android.content.Context
import com.zenlafen.tasm.behavior.ui.LynxUI

/**
 * The x-swiper element: pages its swiper-item children.
 */
class LynxSwiperView(context: Context) : LynxUI<BannerViewPager>(context) {
  override fun createView(context: Context): BannerViewPager = BannerViewPager(context, null)
}
