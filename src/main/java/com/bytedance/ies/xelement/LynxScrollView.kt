/*
 * Backs this element with a plain Android ScrollView, built in createView from the context it is
 * given.
 */
package com.bytedance.ies.xelement

import android.content.Context
import android.widget.ScrollView
import com.zenlafen.tasm.behavior.ui.LynxUI

/**
 * The x-scroll-view element: scrolls its content.
 */
class LynxScrollView(context: Context) : LynxUI<ScrollView>(context) {
  override fun createView(context: Context): ScrollView = ScrollView(context)
}
