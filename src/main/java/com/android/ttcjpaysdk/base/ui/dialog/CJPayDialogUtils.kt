/*
 * Forwards builder calls to CJPayDialogBuilder's static methods and shows a dialog only while its
 * activity is still running.
 */
package com.android.ttcjpaysdk.base.ui.dialog

import android.app.Activity
import android.app.Dialog

object CJPayDialogUtils {
    @JvmStatic
    fun getDefaultBuilder(activity: Activity): CJPayDialogBuilder = CJPayDialogBuilder.getDefaultBuilder(activity)

    @JvmStatic
    fun initDialog(builder: CJPayDialogBuilder): CJPayDialog = CJPayDialogBuilder.initDialog(builder)

    /** Shows the dialog unless its screen is closing. */
    @JvmStatic
    fun show(dialog: Dialog, activity: Activity) {
        // Skips show() when the activity is finishing or the dialog is already on screen.
        if (!activity.isFinishing && !dialog.isShowing) {
            dialog.show()
        }
    }
}
