package com.bytedance.ies.xelement.input

import android.text.Editable
import android.text.NoCopySpan
import android.view.KeyEvent
import android.widget.EditText
import com.bytedance.ies.xelement.input.emoji.EmojiBackspaceHandler
import com.bytedance.ies.xelement.input.mention.MentionSelectionHandler
import com.bytedance.ies.xelement.input.mention.MentionSpanWatcher
import com.bytedance.ies.xelement.input.mention.SpanEditableFactory

/**
 * Handles a backspace in an input's text; true when it consumed the key.
 */
interface EditableKeyHandler {
  fun handleBackspace(editable: Editable): Boolean

  companion object {
    /**
     * Keeps the cursor out of mentions; a backspace first selects a mention whole and deletes an
     * emoji whole.
     */
    fun attach(editText: EditText): EditText {
      editText.setEditableFactory(SpanEditableFactory(object : MentionSpanWatcher(), NoCopySpan {}))
      editText.setOnKeyListener { _, keyCode, event ->
        keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN &&
          listOf(MentionSelectionHandler, EmojiBackspaceHandler).any { it.handleBackspace(editText.text) }
      }
      return editText
    }
  }
}
