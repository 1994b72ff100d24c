/*
 * Backs this element with an androidx ViewPager, built in createView from the context it is given.
 */
package com.bytedance.ies.xelement.viewpager.viewpager

import android.content.Context
import androidx.viewpager.widget.ViewPager
import com.zenlafen.tasm.behavior.ui.LynxUI

/**
 * The x-viewpager-ng element: pages its x-viewpager-item children.
 */
class LynxViewPagerNG(context: Context) : LynxUI<ViewPager>(context) {
  override fun createView(context: Context): ViewPager = ViewPager(context)
}
