package com.bytedance.ies.xelement.pickview

import android.content.Context
import android.widget.NumberPicker
import com.zenlafen.tasm.behavior.ui.LynxUI

/**
 * One x-picker-view-column: a wheel of values.
 */
class LynxPickerViewColumn(context: Context) : LynxUI<NumberPicker>(context) {
  override fun createView(context: Context): NumberPicker = NumberPicker(context)
}
