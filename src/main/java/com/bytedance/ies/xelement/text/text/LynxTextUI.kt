package com.bytedance.ies.xelement.text.text

import android.content.Context
import android.widget.TextView
import com.zenlafen.tasm.behavior.ui.LynxUI

/**
 * The x-text element: its text shows in a TextView.
 */
class LynxTextUI(context: Context) : LynxUI<TextView>(context) {
  override fun createView(context: Context): TextView = TextView(context)
}
