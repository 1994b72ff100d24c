/*
 * Answers a backspace next to a mention by selecting the whole MentionSpan that ends at the
 * selection start. It does not delete anything, so the text is unchanged and only the selection
 * grows. The return value depends only on whether the selection was collapsed when the call began.
 */
package com.bytedance.ies.xelement.input.mention

import android.text.Editable
import android.text.Selection
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.xelement.input.EditableKeyHandler

/**
 * Selects a whole mention span that ends at the cursor. Returns true only when the selection was collapsed.
 */
internal object MentionSelectionHandler : EditableKeyHandler {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun handleBackspace(editable: Editable): Boolean {
        // When the proxy result reports isSupported, its value is returned and the selection is
        // left untouched.
        val editablePatchResult =
            PatchProxy.proxy(arrayOf<Any>(editable), this, changeQuickRedirect, false, 36263)
        if (editablePatchResult.isSupported) {
            return editablePatchResult.result as Boolean
        }
        val start = Selection.getSelectionStart(editable)
        val end = Selection.getSelectionEnd(editable)
        val spans = editable.getSpans(start, end, MentionSpan::class.java)
        // A span counts only if its end equals start. A mention that contains the cursor or starts
        // at it is ignored. If several spans match, the first one getSpans returns is used.
        val mentionSpan = spans.firstOrNull { span -> editable.getSpanEnd(span) == start }

        if (mentionSpan != null) {
            // This is taken before setSelection widens the selection, so it describes the
            // selection on entry.
            val isEmptyEditable = start == end
            val spanStart = editable.getSpanStart(mentionSpan)
            val spanEnd = editable.getSpanEnd(mentionSpan)
            // Example: a mention "@bob" at 3..7 with the cursor at 7 turns into the selection
            // 3..7.
            Selection.setSelection(editable, spanStart, spanEnd)
            return isEmptyEditable
        }
        return false
    }
}
