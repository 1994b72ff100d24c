package com.android.ttcjpaysdk.base.ui.widget

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/** The cashier's waiting dialog: a spinner with an optional message. */
class LoadingDialog(context: Context) : Dialog(context) {
    private val messageView = TextView(context)

    init {
        setCancelable(false)
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        content.gravity = Gravity.CENTER_HORIZONTAL
        content.setPadding(48, 48, 48, 48)
        content.addView(ProgressBar(context))
        content.addView(messageView)
        setContentView(content)
    }

    val isVisible: Boolean
        get() = isShowing

    /** Shows the dialog with the message under the spinner. */
    fun setMessage(message: String?) {
        messageView.text = message ?: ""
        show()
    }
}
