/*
 * Gathers a common dialog's texts, listeners, colours, bold flags, size and theme in a mutable
 * builder. initDialog then copies them onto CJPayCommonDialog.Builder and builds the dialog.
 * Fields can be set directly or through the setters, and both routes write the same properties. No
 * dialog exists until initDialog is called, so later changes to a builder do not reach a dialog
 * that is already built.
 */
package com.android.ttcjpaysdk.base.ui.dialog

import android.app.Activity
import android.view.View

/**
 * Settings of a common dialog with a title and either one button or a left and a right one; empty
 * texts leave their views out.
 */
class CJPayDialogBuilder(val activity: Activity) {
    var title: String? = null
    var content: String? = null
    var leftBtnStr: String? = null
    var rightBtnStr: String? = null
    var singleBtnStr: String? = null
    var leftBtnListener: View.OnClickListener? = null
    var rightBtnListener: View.OnClickListener? = null
    var singleBtnListener: View.OnClickListener? = null
    /**
     * Width and height default to 0; initDialog passes the width unchanged to the common builder's
     * setWidth.
     */
    var width = 0
    var height = 0
    /**
     * Colours default to 0 and are passed through unchanged, so 0 reaches the common builder
     * whenever a colour is left unset.
     */
    var leftBtnColor = 0
    var rightBtnColor = 0
    var singleBtnColor = 0
    var leftBtnBold = false
    var rightBtnBold = false
    var singleBtnBold = false
    /**
     * Theme is 0 unless set and becomes the second argument of CJPayCommonDialog.Builder's
     * constructor.
     */
    var themeResId = 0

    /**
     * Each setter stores its value and returns this same builder through apply, so calls chain
     * from Kotlin and from Java.
     */
    fun setTitle(title: String?) = apply { this.title = title }
    fun setContent(content: String?) = apply { this.content = content }
    fun setLeftBtnStr(text: String?) = apply { leftBtnStr = text }
    fun setRightBtnStr(text: String?) = apply { rightBtnStr = text }
    fun setSingleBtnStr(text: String?) = apply { singleBtnStr = text }
    fun setLeftBtnListener(listener: View.OnClickListener?) = apply { leftBtnListener = listener }
    fun setRightBtnListener(listener: View.OnClickListener?) = apply { rightBtnListener = listener }
    fun setSingleBtnListener(listener: View.OnClickListener?) = apply { singleBtnListener = listener }
    fun setWidth(width: Int) = apply { this.width = width }
    fun setHeight(height: Int) = apply { this.height = height }
    fun setLeftBtnColor(color: Int) = apply { leftBtnColor = color }
    fun setLeftBtnBold(bold: Boolean) = apply { leftBtnBold = bold }
    fun setRightBtnColor(color: Int) = apply { rightBtnColor = color }
    fun setRightBtnBold(bold: Boolean) = apply { rightBtnBold = bold }
    fun setSingleBtnColor(color: Int) = apply { singleBtnColor = color }
    fun setSingleBtnBold(bold: Boolean) = apply { singleBtnBold = bold }
    fun setThemeResId(themeResId: Int) = apply { this.themeResId = themeResId }

    /**
     * JvmStatic lets Java call CJPayDialogBuilder.initDialog(...) directly instead of going
     * through Companion.
     */
    companion object {
        @JvmStatic
        fun getDefaultBuilder(activity: Activity): CJPayDialogBuilder = CJPayDialogBuilder(activity)

        /**
         * Builds the common dialog: the title goes where CJPayCommonDialog's callers put it
         * (setNeutralText), the left button is the negative one and the right or single button the
         * positive one.
         */
        @JvmStatic
        fun initDialog(builder: CJPayDialogBuilder): CJPayDialog {
            // Single-button mode holds when both the left and right texts are null or empty. For
            // example, leftBtnStr "" and rightBtnStr null give single = true and the single*
            // fields fill the positive button. A right text alone, such as "OK", gives single =
            // false.
            val single = builder.leftBtnStr.isNullOrEmpty() && builder.rightBtnStr.isNullOrEmpty()
            val common = CJPayCommonDialog.Builder(builder.activity, builder.themeResId)
            common.setNeutralText(builder.title)
            common.setMessageText(builder.content)
            // The negative button is always set from the left fields; in single mode leftBtnStr is
            // null or empty here.
            common.setNegativeText(builder.leftBtnStr)
                .setNegativeColor(builder.leftBtnColor)
                .setNegativeBold(builder.leftBtnBold)
                .setNegativeListener(builder.leftBtnListener)
            if (single) {
                common.setPositiveText(builder.singleBtnStr)
                    .setPositiveColor(builder.singleBtnColor)
                    .setPositiveBold(builder.singleBtnBold)
                    .setPositiveListener(builder.singleBtnListener)
            } else {
                // In two-button mode the right button becomes the positive one, and the single*
                // fields are not read.
                common.setPositiveText(builder.rightBtnStr)
                    .setPositiveColor(builder.rightBtnColor)
                    .setPositiveBold(builder.rightBtnBold)
                    .setPositiveListener(builder.rightBtnListener)
            }
            common.setWidth(builder.width)
            return common.build()
        }
    }
}
