/*
 * Implements the EditableKeyHandler backspace hook for emoji. It looks for an EmojiSpan whose end
 * is exactly at the selection start and deletes that span's whole range in one step. The deletion
 * also happens when a range is selected, but in that case the handler returns false.
 */
package com.bytedance.ies.xelement.input.emoji

import android.text.Editable
import android.text.Selection
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.xelement.input.EditableKeyHandler
import com.bytedance.ies.xelement.text.emoji.EmojiSpan

/**
 * Removes a whole emoji span that ends at the cursor. Returns true only when the selection is collapsed.
 */
internal object EmojiBackspaceHandler : EditableKeyHandler {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun handleBackspace(editable: Editable): Boolean {
        // When the proxy result reports isSupported, its value is returned as is and none of the
        // lookup below runs.
        val editablePatchResult =
            PatchProxy.proxy(arrayOf<Any>(editable), this, changeQuickRedirect, false, 36262)
        if (editablePatchResult.isSupported) {
            return editablePatchResult.result as Boolean
        }

        val start = Selection.getSelectionStart(editable)
        val end = Selection.getSelectionEnd(editable)

        // This is read before the deletion, so it reflects the selection as it was on entry.
        val emoji = end == start
        val emojiSpan = editable.getSpans(start, end, EmojiSpan::class.java)
            .firstOrNull { span -> editable.getSpanEnd(span) == start }
        if (emojiSpan != null) {
            val spanStart = editable.getSpanStart(emojiSpan)
            val spanEnd = editable.getSpanEnd(emojiSpan)
            // Example: an emoji span covering 2..4 with the cursor at 4 causes characters 2..4 to
            // be removed in one call.
            editable.delete(spanStart, spanEnd)
            return emoji
        }
        return false
    }

}
