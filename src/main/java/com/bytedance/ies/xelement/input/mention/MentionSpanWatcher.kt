/*
 * Watches selection changes in a Spannable and moves a selection edge that lands on a MentionSpan
 * to the nearer boundary of that span. When both boundaries are equally close, the span end wins.
 * For each selection marker, the fields hold the last offset seen. A change is acted on only when
 * the new offset differs from that value. Each edge is handled separately, and the opposite edge
 * is read back and kept as it is.
 */
package com.bytedance.ies.xelement.input.mention

import android.text.Selection
import android.text.SpanWatcher
import android.text.Spannable
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * Keeps the selection edges out of mention spans by snapping them to the nearer span boundary.
 */
open class MentionSpanWatcher : SpanWatcher {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Both fields start at 0, so a first move of either edge to offset 0 is not examined.
     */
    private var selectionStart = 0
    private var selectionEnd = 0

    override fun onSpanAdded(text: Spannable?, what: Any?, start: Int, end: Int) {
    }

    override fun onSpanRemoved(text: Spannable?, what: Any?, start: Int, end: Int) {
    }

    override fun onSpanChanged(
        text: Spannable?,
        what: Any?,
        ostart: Int,
        oend: Int,
        nstart: Int,
        nend: Int
    ) {
        val onSpanChangedPatchResult =
            PatchProxy.proxy(
                arrayOf<Any?>(text, what, ostart, oend, nstart, nend),
                this,
                changeQuickRedirect,
                false,
                36274
            )
        if (onSpanChangedPatchResult.isSupported) {
            return
        }

        // The selection markers are point spans, so getSpans here returns mentions that contain or
        // touch the new offset.
        if (what == Selection.SELECTION_END && selectionEnd != nstart) {
            selectionEnd = nstart
            text?.getSpans(nstart, nend, MentionSpan::class.java)
                ?.firstOrNull()
                ?.let {
                    val start = text.getSpanStart(it)
                    val end = text.getSpanEnd(it)
                    // Example: for a mention at 3..8, an end at 5 gives distances 3 to the end and
                    // 2 to the start, so it snaps to 3. For a mention at 2..6, an end at 4 is a
                    // tie and goes to 6.
                    val offset =
                        if (kotlin.math.abs(selectionEnd - end) <= kotlin.math.abs(selectionEnd - start)) {
                            end
                        } else {
                            start
                        }
                    Selection.setSelection(
                        text,
                        Selection.getSelectionStart(text),
                        offset
                    )
                }
        }

        // This mirrors the end branch, but it compares the marker by identity (===) rather than
        // with ==.
        if (what === Selection.SELECTION_START && selectionStart != nstart) {
            selectionStart = nstart
            text?.getSpans(nstart, nend, MentionSpan::class.java)
                ?.firstOrNull()
                ?.let {
                    val start = text.getSpanStart(it)
                    val end = text.getSpanEnd(it)
                    val offset =
                        if (kotlin.math.abs(selectionStart - end) <= kotlin.math.abs(selectionStart - start)) {
                            end
                        } else {
                            start
                        }
                    Selection.setSelection(
                        text,
                        offset,
                        Selection.getSelectionEnd(text)
                    )
                }
        }
    }
}
