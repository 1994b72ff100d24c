package com.bytedance.ies.xelement

import android.content.Context
import androidx.core.widget.NestedScrollView
import com.zenlafen.tasm.behavior.ui.LynxUI

/**
 * The nested-scroll-view element: scrolls its content inside a scrolling parent.
 */
class LynxNestedScrollView(context: Context) : LynxUI<NestedScrollView>(context) {
  override fun createView(context: Context): NestedScrollView = NestedScrollView(context)
}
