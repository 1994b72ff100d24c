/*
 * Builds click listeners for a pay dialog's buttons, where an integer relation picks what a click
 * does. Each click first notifies the optional callback and then may dismiss the dialog. When an
 * activity was given, it also runs the branch for that relation: some branches set a result code
 * on CJPayCallBackCenter and notify it before pressing back, some only press back, one opens a
 * chat link, and 4 and 6 do nothing.
 */
package com.android.ttcjpaysdk.integrated.counter.paymethod

import android.app.Activity
import android.view.View
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog
import com.android.ttcjpaysdk.base.ui.dialog2.CJPayDialogHelper

internal object ClickActions {

    interface ClickCallback {
        fun onClickHandled()
    }

    @JvmStatic
    fun createClickListener(
        relation: Int,
        dialog: CJPayCommonDialog?,
        activity: Activity?,
        callback: ClickCallback?
    ): View.OnClickListener {
        return object : View.OnClickListener {

            override fun onClick(v: View?) {
                // The callback runs before dismissal and navigation, so it is called while the
                // dialog is still shown and the activity has not yet gone back.
                callback?.onClickHandled()
                    // Dismissal is decided by isNotCode13 alone, apart from the branch below; with
                    // a null dialog it is skipped.
                    if (CJPayDialogHelper.isNotCode13(relation)) {
                        dialog?.dismiss()
                    }
                    // Without an activity, only the callback and dismissal happen.
                    if (activity != null)
                        when (relation) {
                            1 -> {
                                // notifyResult is called only when setResultCode returns a
                                // non-null object; back is pressed either way.
                                CJPayCallBackCenter.getInstance().setResultCode(104)?.let {
                                    it.notifyResult()
                                }
                                activity.onBackPressed()
                            }
                            2 -> {
                                activity.onBackPressed()
                            }
                            3 -> {
                                CJPayCallBackCenter.getInstance().setResultCode(113)?.let {
                                    it.notifyResult()
                                }
                                activity.onBackPressed()
                            }
                            5 -> {
                                activity.onBackPressed()
                            }
                            13 -> {
                                CJPayDialogHelper.openLinkChat(activity, CJPayHostInfo())
                            }
                            4, 6 -> {}  // Do none
                            else -> {
                                CJPayCallBackCenter.getInstance().setResultCode(104)?.let {
                                    it.notifyResult()
                                }
                                activity.onBackPressed()
                            }
                    }
                }
            }
    }
}
