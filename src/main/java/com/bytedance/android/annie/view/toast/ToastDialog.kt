/*
 * Shows a view in a centered dialog that takes no focus and lets touches pass through, then closes
 * it after a set delay. The dialog is built once at construction. show() schedules the dismissal
 * and then displays the dialog, and the dismissal closes it only if it is still showing.
 */
package com.bytedance.android.annie.view.toast

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.bytedance.android.annie.AnnieResources

class ToastDialog(context: Context, rootView: View, private val duration: Int) {
    /**
     * Uses the constructing thread's looper, so the object must be created on a thread that has
     * one.
     */
    private val handler = Handler()
    private val dialog = Dialog(context, AnnieResources.Styles.toast_dialog).also {
        it.setContentView(rootView)
        val window = it.window
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
            window.setGravity(Gravity.CENTER)
        }
    }

    private val dismissTask: Runnable = object : Runnable {
        override fun run() {
            dismiss()
        }
    }

    fun show() {
        // Because the dismissal is posted before show(), the timer runs even if showing fails. The
        // duration is in milliseconds.
        handler.postDelayed(dismissTask, duration.toLong())
        dialog.show()
    }

    private fun dismiss() {
        try {
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        } catch (ignore: Exception) {
        }
    }

    companion object {
        private var defaultDelay = 2000
        private var maxDelay = 3500

        fun getDefaultDuration() = defaultDelay
    }
}
