/*
 * Detects the soft keyboard's height by comparing the decor view's bottom with the window's
 * visible display frame on each global layout pass. addHeightListener attaches a listener to the
 * content FrameLayout that fires only when the computed height changes. It stores that listener
 * under view tag -8 so removeHeightListener can detach it from an Activity later, and it returns a
 * KeyboardObserver that can detach it as well. A single lastHeight, shared across every window and
 * listener, records the last gap judged to be system bars and is subtracted from later keyboard
 * heights.
 */
package com.bytedance.ies.xbridge.event.keyboard

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * get keyboard visibility and height
 */
object KeyboardHeightHelper {
    /**
     * Last gap that was too small to count as a keyboard; because this is a singleton object, it
     * is shared by all callers.
     */
    private var lastHeight = 0

    private fun computeKeyboardHeight(context: Context, window: Window): Int {
        val decorView = window.decorView
        val rect = Rect()
        decorView.getWindowVisibleDisplayFrame(rect)
        // Pixel gap between the decor bottom and the visible frame bottom, e.g. decor bottom 2000
        // and visible bottom 1200 give 800.
        val diff = abs(decorView.bottom - rect.bottom)
        // A gap larger than the status plus navigation bar heights is taken as a keyboard, e.g.
        // bars 63+126=189, gap 800 and lastHeight 126 yield 674. Smaller gaps become the new
        // baseline and report 0.
        return if (diff > getStatusBarHeight(context) + getNavigationBarHeight(context)) {
            diff - lastHeight
        } else {
            lastHeight = diff
            0
        }
    }

    /**
     * Get the height of device navigation bar
     */
    private fun getNavigationBarHeight(context: Context): Int {
        val resources = context.resources
        return resources.getDimensionPixelSize(resources.getIdentifier("navigation_bar_height", "dimen", "android"))
    }

    /**
     * Get the height of device status bar
     */
    private fun getStatusBarHeight(context: Context): Int {
        val resources = context.resources
        return resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android"))
    }

    /**
     * add keyboard height listener; the returned observer removes it again
     */
    fun addHeightListener(context: Context?, window: Window?, listener: HeightChangeListener): KeyboardObserver? {
        if (context != null && window != null) {
            if (window.attributes.flags and WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS != 0) {
                // Clear the no-limits layout flag if it is set.
                window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            }
            val layout = window.findViewById<FrameLayout>(android.R.id.content)
            // A one-element array lets the lambda update the last reported height. It is seeded
            // with the current height, so a first layout with no change reports nothing.
            val heights = intArrayOf(computeKeyboardHeight(context, window))
            val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
                val height = computeKeyboardHeight(context, window)
                if (heights[0] != height) {
                    listener.onHeightChanged(height)
                    heights[0] = height
                }
            }
            layout.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
            // removeHeightListener reads this same tag key back to find the listener, and a later
            // add on the same view overwrites it.
            layout.setTag(-8, globalLayoutListener)
            // lazyOf wraps the layout that was already found, so the observer does no lookup of
            // its own.
            return KeyboardObserver(lazyOf(layout), globalLayoutListener)
        }
        return null
    }

    /**
     * remove keyboard height listener
     */
    fun removeHeightListener(activity: Activity?) {
        if (activity == null) {
            return
        }
        val layout = activity.findViewById<FrameLayout>(android.R.id.content)
        // Only the listener tagged last on this content view is found and removed here.
        val tag = layout.getTag(-8)
        if (tag != null) {
            layout.viewTreeObserver.removeOnGlobalLayoutListener(tag as ViewTreeObserver.OnGlobalLayoutListener)
        }
    }

    /**
     * Divides [dp] by the display density, rounded to the nearest int.
     */
    fun dpToPx(context: Context?, dp: Double): Int {
        val resource = if (context != null) {
            context.applicationContext.resources
        } else {
            Resources.getSystem()
        }
        // Example: dp 300 at density 2.0 gives 150 + 0.5 = 150.5, which truncates to 150.
        return (dp / resource.displayMetrics.density + 0.5f).toInt()
    }

    interface HeightChangeListener {
        fun onHeightChanged(height: Int)
    }
}
