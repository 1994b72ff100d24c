/*
 * Main-thread helpers that skip UI work when the Activity is missing or finishing.
 */
package com.android.ttcjpaysdk.base.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper

/**
 * Activity与Dialog生命周期安全工具类
 * 使用场景：在Activity回调中处理UI操作，避免Activity已销毁导致的异常
 */
object ActivityUtils {


    /**
     * The check runs when the delay ends, not at posting, and a non-Activity context always drops
     * the action.
     */
    fun runDelayedIfAlive(context: Context?, action: () -> Unit, delayMillis: Long) {
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            (context as? Activity)?.takeIf { !it.isFinishing }?.let { action() }
        }, delayMillis)
    }

    /**
     * 安全显示Dialog
     */
    fun showIfActive(dialog: Dialog?, activity: Activity?) {
        (dialog)?.takeIf{(activity) != null && !activity.isFinishing}?.show()
    }

    /**
     * 安全关闭Dialog
     */
    fun dismissSafely(dialog: Dialog?) {
        try{
            // Exceptions from dismiss are swallowed, so the caller never sees a failure.
            dialog?.takeIf{(dialog).isShowing}?.dismiss()
        }catch(ex :Exception){
        }
    }

    fun isActivityAlive(context: Context?): Boolean {
        // Application or service contexts count as not alive.
        return context is Activity && !context.isFinishing
    }
}
