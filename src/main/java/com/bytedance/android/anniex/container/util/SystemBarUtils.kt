/*
 * Adjusts an activity's status bar and full-screen flags according to the API level.
 * setStatusBarMode first resets the bar to transparent, drawn behind the content, and then picks
 * the icon shade. setTranslucent makes the window full-screen and, from KitKat on, transparent
 * through setTransparentStatusBar. Before Lollipop, that path adds a placeholder view sized by
 * getStatusBarHeight, whose result is cached in shared state.
 */
package com.bytedance.android.anniex.container.util

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout

object SystemBarUtils {
    /**
     * This is evaluated once, when the object is initialized.
     */
    private val supportsTranslucent =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT

    var translucentSet = false
        private set

    /**
     * 设置状态栏方案
     */
    fun setStatusBarMode(
        activity: Activity?, type: String?
    ) {
        resetStatusBar(activity)
        // Any other value, including null, only applies the reset.
        if ("light" == type) {
            StatusBarUtils.clearStatusBarDarkIcons(activity)
        } else if ("dark" == type) {
            StatusBarUtils.setStatusBarDarkIcons(activity)
        }
    }

    private fun resetStatusBar(activity: Activity?) {
        if (activity == null) return
        // From Lollipop on, the translucent flag is cleared so the window can color the bar
        // itself. The layout flags let the content draw behind the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window: Window = activity.window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val decorView: View = window.decorView
            // This assignment replaces all earlier visibility flags rather than adding to them.
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.window.setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            )
        }
    }


    fun getSupportsTranslucent(): Boolean {
        return supportsTranslucent
    }

    /**
     * Zero means the height has not been read yet; the value is shared by every caller.
     */
    private var statusBarHeight = 0

    fun setTranslucent(activity: Activity?) {
        if (activity == null) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setFullScreenTranslucent(activity)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            activity.window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            val window: Window = activity.window
            val decorView: View = window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
            val actionBar = activity.actionBar
            actionBar?.hide()
        } else {
            activity.window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
    }

    private fun setFullScreenTranslucent(activity: Activity) {
        activity.window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setTransparentStatusBar(activity)
    }

    private fun getTransparentColor(activity: Activity): Int {
        return activity.resources.getColor(android.R.color.transparent)
    }

    fun setTransparentStatusBar(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window: Window = activity.window
            window.statusBarColor = getTransparentColor(activity)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Between KitKat and Lollipop the bar cannot be colored, so a view of the transparent
            // color is added in its place.
            addStatusBarPlaceholder(activity, getTransparentColor(activity))
        }
    }

    fun getStatusBarHeight(context: Context?): Int {
        if (context == null) {
            return 0
        }
        // The first nonzero lookup is reused for every later context. A lookup that returns zero
        // is not cached, so it is repeated next time.
        if (statusBarHeight != 0) {
            return statusBarHeight
        }
        val resources: Resources = context.resources
        // If the dimen is missing, the id is 0, and getDimensionPixelSize throws
        // Resources.NotFoundException.
        val resourceId: Int = resources.getIdentifier("status_bar_height", "dimen", "android")
        statusBarHeight = resources.getDimensionPixelSize(resourceId)
        return statusBarHeight
    }

    private fun addStatusBarPlaceholder(activity: Activity, color: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val statusBarView = createStatusBarView(activity, color)
            val decorView: ViewGroup = activity.window.decorView as ViewGroup
            decorView.addView(statusBarView)
            val content: ViewGroup = activity.findViewById<View>(android.R.id.content) as ViewGroup
            // The last child of the content frame is taken as the root and must be a ViewGroup.
            // fitsSystemWindows pads it below the translucent bar.
            val rootView: ViewGroup = content.getChildAt(content.childCount - 1) as ViewGroup
            rootView.fitsSystemWindows = true
            rootView.clipToPadding = true
        }
    }

    private fun createStatusBarView(activity: Activity, color: Int): View {
        val statusBarView = View(activity)
        // The view spans the full width and is one status bar tall.
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            getStatusBarHeight(activity)
        )
        statusBarView.layoutParams = params
        statusBarView.setBackgroundColor(color)
        return statusBarView
    }

}
