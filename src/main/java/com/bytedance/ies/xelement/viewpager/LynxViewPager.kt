package com.bytedance.ies.xelement.viewpager

import android.content.Context
import androidx.viewpager.widget.ViewPager
import com.zenlafen.tasm.behavior.ui.LynxUI

/**
 * The x-viewpager element: pages its x-viewpager-item children.
 */
class LynxViewPager(context: Context) : LynxUI<ViewPager>(context) {
  override fun createView(context: Context): ViewPager = ViewPager(context)
}
