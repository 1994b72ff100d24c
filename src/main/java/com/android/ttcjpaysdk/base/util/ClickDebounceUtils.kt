/*
 * Debounces clicks per view by storing the last click time and the allowed interval as view tags.
 * bindDebouncedClick saves the interval first, then installs a listener that runs the block only
 * when checkAndUpdateClickTime passes.
 */
package com.android.ttcjpaysdk.base.util

import android.view.View

import com.android.ttcjpaysdk.base.R

/**
 * 点击消抖（防止快速重复点击）
 * 目的：避免用户快速点击时触发多次回调（如页面跳转、多次请求）。
 */
object ClickDebounceUtils  {
    fun isClickAllowed(view: View): Boolean {
        return checkAndUpdateClickTime(view)
    }

    private fun <T : View> getLastClickTime(view: T): Long {
        return  if (view.getTag(R.id.eventbus_long_tag_last_click_time) != null) {
           view.getTag(R.id.eventbus_long_tag_last_click_time) as Long
        } else {
           // An unset time counts as 0, so the first click passes.
           0
        }
    }

    private fun <T : View> setLastClickTime(view: T,time: Long) {
        view.setTag(R.id.eventbus_long_tag_last_click_time, time)
    }

    private fun <T : View> getClickInterval(view: T): Long {
        // With no stored interval the result is -1, so any elapsed time passes the check.
        return if (view.getTag(R.id.eventbus_long_tag_fast_click_ms) != null) {
            view.getTag(R.id.eventbus_long_tag_fast_click_ms) as Long
        } else {
            -1
        }
    }

    private fun <T : View> setClickInterval(view: T,interval: Long) {
        view.setTag(R.id.eventbus_long_tag_fast_click_ms, interval)
    }

    fun <T : View> bindDebouncedClick(view: T,interval: Long = 400L,block: (T) -> Unit){
        setClickInterval(view, interval)
        view.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (isClickAllowed(view)) {
                    block(v as T)
                }
            }
        })
    }

    private fun <T : View> checkAndUpdateClickTime(view: T): Boolean {
        val currentTime = System.currentTimeMillis()
        val isAllowed = currentTime - getLastClickTime(view) >= getClickInterval(view)
        // The time is saved even for rejected clicks: with 400 ms, taps at 0, 300 and 600 ms allow
        // only the first, since each gap is 300.
        setLastClickTime(view,currentTime)
        return isAllowed
    }

}
