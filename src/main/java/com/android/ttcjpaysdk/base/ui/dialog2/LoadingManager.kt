/*
 * Keeps at most one loading dialog in shared object state and dismisses it after a configured
 * timeout. Each show call drops any existing dialog, creates a new one and starts the single
 * shared timer, while dismissLoading cancels the timer and clears the dialog. Settings are read
 * once, when the object is first used.
 */
package com.android.ttcjpaysdk.base.ui.dialog2

import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager
import com.android.ttcjpaysdk.base.ui.widget.LoadingDialog

object LoadingManager {

  private var currentDialog: LoadingDialog? = null

  /**
   * With no config, null is compared with 0, so the timeout stays enabled; only an explicit 0
   * turns off both show methods.
   */
  private val timeoutEnabled =
      CJPaySettingsManager.getInstance().loadingConfig?.loading_time_out != 0

  // 超时时长（毫秒），配置不在合法范围时使用15秒
  private val timeoutDuration: Long =
      (CJPaySettingsManager.getInstance().loadingConfig?.loading_time_out ?: 15).let {
        // Example: 3 gives 3000 ms, null gives 15 and so 15000 ms, and 0 or a negative value falls
        // back to 15000 ms.
        if (it !in 1..Int.MAX_VALUE) 15000L
        else it * 1000L
      }

  private val timeoutTimer =
      object : CountDownTimer(timeoutDuration, timeoutDuration) {
        override fun onFinish() {
          currentDialog?.let {
            if (it.isShowing == true) {
              it.dismiss()
              currentDialog = null
            }
          }
        }

        override fun onTick(millisUntilFinished: Long) {
          // do nothing
        }
      }

  fun showLoadingWithMessage(context: Context?, message: String? = ""): Boolean {
    if (!CJPaySettingsManager.getInstance().commonConfig.show_new_loading) {
      return false
    }

    if (context == null || context !is Activity || !timeoutEnabled) {
      return false
    }

    currentDialog?.let {
      if (it.isShowing == true) {
        it.dismiss()
      }

      currentDialog = null
    }

    currentDialog = LoadingDialog(context).apply { setMessage(message) }
    timeoutTimer.start()
    return currentDialog?.isVisible ?: false
  }

  fun showLoading(context: Context?) {
    if (context == null || context !is Activity || !timeoutEnabled) {
      return
    }

    currentDialog?.let {
      if (it.isShowing == true) {
        it.dismiss()
      }

      currentDialog = null
    }

    currentDialog = LoadingDialog(context).apply { show() }
    timeoutTimer.start()
  }

  fun dismissLoading() {
    timeoutTimer.cancel()
    currentDialog?.dismiss()
    currentDialog = null
  }
}
