/*
 * Marks a mention as a character style carrying a name and a symbol. toSpannable builds the text
 * symbol followed by name, with this same span covering all of it. The input handlers and the
 * selection watcher later find this span through getSpans. Drawing is left unchanged, so the span
 * marks a range without restyling it. Equality and hashing use only name and symbol.
 */
package com.bytedance.ies.xelement.input.mention

import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.CharacterStyle
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

data class MentionSpan constructor(val name: String, val symbol: String = "@") : CharacterStyle() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * The paint is left untouched, so mention text draws like the text around it.
     */
    override fun updateDrawState(tp: TextPaint?) {
    }

    fun toSpannable(): Spannable {
        val mentionSpanPatchResult =
            PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 36264)
        if (mentionSpanPatchResult.isSupported) {
            return mentionSpanPatchResult.result as Spannable
        }
        // Example: name "bob" with the default symbol gives "@bob", with this instance spanning
        // 0..4.
        return applySpans("$symbol$name", this)
    }

    override fun equals(other: Any?): Boolean {
        val mentionSpanPatchResult =
            PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 36267)
        if (mentionSpanPatchResult.isSupported) {
            return mentionSpanPatchResult.result as Boolean
        }
        return when {
            // An identical reference matches immediately. Otherwise two separately built spans for
            // the same name and symbol compare equal.
            this === other -> true
            other is MentionSpan ->
                this.name == other.name && this.symbol == other.symbol
            else -> false
        }
    }

    override fun hashCode(): Int {
        val mentionSpanPatchResult =
            PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 36266)
        if (mentionSpanPatchResult.isSupported) {
            return mentionSpanPatchResult.result as Int
        }
        // Example: a name hash h and a symbol hash s give 31*h + s, with normal Int overflow
        // wrapping. This is consistent with equals, which uses the same two fields.
        return name.hashCode().times(31) + symbol.hashCode()
    }

    override fun toString(): String {
        val mentionSpanPatchResult =
            PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 36269)
        if (mentionSpanPatchResult.isSupported) {
            return mentionSpanPatchResult.result as String
        }
        return "LynxMentionSpan(name=$name, symbol=$symbol)"
    }

    fun applySpans(text: CharSequence, vararg spans: Any): Spannable {
        val mentionSpanPatchResult =
            PatchProxy.proxy(arrayOf(text, spans), this, changeQuickRedirect, false, 36268)
        if (mentionSpanPatchResult.isSupported) {
            return mentionSpanPatchResult.result as Spannable
        }
        val richText = SpannableString.valueOf(text)
        spans.forEach { span ->
            richText.setSpan(span, 0, richText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return richText
    }
}
