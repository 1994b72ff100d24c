/*
 * Builds each new Editable as a SpannableStringBuilder of the source and attaches every span given
 * to the constructor across the whole text. A NoCopySpan such as a watcher is therefore present on
 * every buffer the factory creates.
 */
package com.bytedance.ies.xelement.input.mention

import android.text.Editable
import android.text.NoCopySpan
import android.text.SpannableStringBuilder
import android.text.Spanned
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class SpanEditableFactory(private vararg val spans: NoCopySpan) : Editable.Factory() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun newEditable(source: CharSequence): Editable {
        val spanEditableFactoryPatchResult =
            PatchProxy.proxy(arrayOf<Any>(source), this, changeQuickRedirect, false, 36273)
        if (spanEditableFactoryPatchResult.isSupported) {
            return spanEditableFactoryPatchResult.result as Editable
        }
        return SpannableStringBuilder.valueOf(source).apply {
            for (span in spans) {
                // SPAN_INCLUSIVE_INCLUSIVE lets each span grow when text is inserted at either
                // end. For empty source, the span is set at 0..0.
                setSpan(span, 0, source.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            }
        }
    }
}
