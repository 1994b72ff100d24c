package com.bytedance.ies.xelement.pickview

import android.content.Context
import android.widget.LinearLayout
import com.zenlafen.tasm.behavior.ui.LynxUI

/**
 * The x-picker-view element: holds its picker columns side by side.
 */
class LynxPickView(context: Context) : LynxUI<LinearLayout>(context) {
  override fun createView(context: Context): LinearLayout = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
}
