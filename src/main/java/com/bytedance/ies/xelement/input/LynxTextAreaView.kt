package com.bytedance.ies.xelement.input

import android.content.Context
import android.widget.EditText
import com.zenlafen.tasm.behavior.ui.LynxUI

/**
 * The x-textarea element: a text field of several lines.
 */
class LynxTextAreaView(context: Context) : LynxUI<EditText>(context) {
  override fun createView(context: Context): EditText =
    EditableKeyHandler.attach(EditText(context).apply { setSingleLine(false) })
}
