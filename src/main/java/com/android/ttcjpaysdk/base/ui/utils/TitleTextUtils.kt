package com.android.ttcjpaysdk.base.ui.utils

object TitleTextUtils {
    private const val MAX_LENGTH = 12

    /** A title bar text: empty for none, cut with an ellipsis past twelve characters. */
    @JvmStatic
    fun format(title: String?): String {
        if (title.isNullOrEmpty()) {
            return ""
        }
        return if (title.length > MAX_LENGTH) title.substring(0, MAX_LENGTH) + "…" else title
    }
}
