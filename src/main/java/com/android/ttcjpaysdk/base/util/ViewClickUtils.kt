/*
 * Throttles clicks through the shared ClickConfig flag, so one click blocks every bound view until
 * the interval ends.
 */
package com.android.ttcjpaysdk.base.util

import android.view.View

/**
 * 点击消抖（防止快速重复点击）
 */
object ViewClickUtils {
    fun <T : View> bindClick(view: T?, onClick: (T) -> Unit){
        view?.let {
            bindClickWithInterval(it, onClick, 500L)
        }
    }

    fun <T : View> bindClickWithInterval(view: T?, onClick: (T) -> Unit, fastDoubleClickIntervalMs: Long){
        view?.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                if (ClickConfig.isFastClickEnabled()) {
                    ClickConfig.setFastClickEnabled(false)
                    // Example: after a click at 0 with 500 ms, clicks on any bound view are
                    // ignored until the runnable re-enables clicks at 500 ms.
                    view.postDelayed(ClickConfig.getEnableRunnable(),fastDoubleClickIntervalMs)
                    onClick.invoke(view)
                }
            }
        })
    }
}
