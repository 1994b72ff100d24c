/*
 * Immutable set of values for building a modal dialog: context, texts, button listeners and cancel
 * settings; every field except context may be null.
 */
package com.bytedance.android.annie.bridge.method

import android.content.Context
import android.content.DialogInterface

data class ModalBuilder(
    val context: Context,
    val title: String?,
    val message: String?,
    val positiveBtnText: String?,
    val positiveClickListener: DialogInterface.OnClickListener?,
    val negativeBtnText: String?,
    val negativeClickListener: DialogInterface.OnClickListener?,
    val cancelListener: DialogInterface.OnCancelListener?,
    val cancelOnTouchOutside: Boolean?
)
