package com.bytedance.android.anniex.container.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * The holder of a pull-down indicator: while the indicator forces it, it takes the touch from its
 * children, so that the gesture pulls the sheet rather than the page.
 */
class ContextHolder(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private var forceInterceptTouchEvent = false

    fun setForceInterceptTouchEvent(force: Boolean) {
        forceInterceptTouchEvent = force
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return forceInterceptTouchEvent || super.onInterceptTouchEvent(ev)
    }
}
