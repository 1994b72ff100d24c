package com.android.ttcjpaysdk.base.framework.listener

import android.os.SystemClock
import android.view.View

/** A click listener that drops clicks coming faster than one per interval, so a pay button fires once. */
abstract class SafeClickListener(private val intervalMs: Long = 500L) : View.OnClickListener {
    private var lastClickTime = 0L

    override fun onClick(v: View?) {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime == 0L || now - lastClickTime >= intervalMs) {
            lastClickTime = now
            onSafeClick(v)
        }
    }

    abstract fun onSafeClick(v: View?)
}
