/*
 * A UI element whose backing view claims every touch event it receives, so its parents do not get
 * those events in their own onTouchEvent.
 */
package com.bytedance.ies.xelement.blockevent

import android.content.Context
import android.view.MotionEvent
import android.view.View
import com.zenlafen.tasm.behavior.ui.view.AndroidView
import com.zenlafen.tasm.behavior.ui.view.UISimpleView

class LynxBlockTouchView(context: Context) : UISimpleView<View>(context) {
  override fun createView(context: Context): AndroidView {
    return BlockTouchView(context)
  }

  class BlockTouchView(context: Context) : AndroidView(context) {
    // consumes every touch event
    override fun onTouchEvent(event: MotionEvent): Boolean {
      return true
    }
  }
}
