/*
 * Backs each picker column with a WheelView, which scrolls through the column's values and snaps
 * to one.
 */
package com.bytedance.ies.xelement.pickview

import android.content.Context
import com.bytedance.ies.xelement.pickview.view.WheelView
import com.zenlafen.tasm.behavior.ui.LynxUI

/**
 * One x-picker-view-column: a wheel of values.
 */
class LynxPickerViewColumn(context: Context) : LynxUI<WheelView>(context) {
  override fun createView(context: Context): WheelView = WheelView(context)
}
