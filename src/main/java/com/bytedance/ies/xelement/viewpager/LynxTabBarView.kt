package com.bytedance.ies.xelement.viewpager

import android.content.Context
import com.zenlafen.tasm.behavior.ui.LynxUI

/**
 * The x-tabbar element: lays its x-tabbar-item children out in a row.
 */
class LynxTabBarView(context: Context) : LynxUI<OverflowLayout>(context) {
  override fun createView(context: Context): OverflowLayout = OverflowLayout(context)
}
