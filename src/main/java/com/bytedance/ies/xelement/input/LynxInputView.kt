package com.bytedance.ies.xelement.input

import android.content.Context
import android.widget.EditText
import com.zenlafen.tasm.behavior.ui.LynxUI

/**
 * The input and x-input elements: a one-line text field.
 */
class LynxInputView(context: Context) : LynxUI<EditText>(context) {
  override fun createView(context: Context): EditText =
    EditableKeyHandler.attach(EditText(context).apply { setSingleLine(true) })
}
