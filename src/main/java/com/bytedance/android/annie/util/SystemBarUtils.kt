/*
 * Switches fullscreen, immersive flags and status bar transparency according to the API level. On
 * KitKat and later, hiding and showing go through enterFullscreen and exitFullscreen, and both
 * also make the status bar transparent. Lollipop and later set window.statusBarColor. KitKat alone
 * uses a translucent status flag plus a tagged view in the decor view, sized by the status bar
 * height. cachedStatusBarHeight is shared process-wide, and the first nonzero lookup is reused by
 * all later calls.
 */
package com.bytedance.android.annie.util

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout

object SystemBarUtils {
    private var translucent: Boolean = false
    private const val STATUS_BAR_VIEW_TAG = "annie_colored_status_bar"
    private var cachedStatusBarHeight: Int = 0
    /**
     * Evaluated once when the object is first initialized.
     */
    private val immersiveSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT

    @JvmStatic
    fun isImmersiveSupported(): Boolean {
        return immersiveSupported
    }

    /**
     * Hide the status bar
     */
    fun hideStatusBar(activity: Activity?) {
        if (activity == null) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            enterFullscreen(activity)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            activity.window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            // On Jelly Bean the fullscreen UI flag is also set and the action bar is hidden, in
            // addition to the window flag.
            activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
            val actionbar = activity.actionBar
            actionbar?.hide()
        } else {
            activity.window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
    }

    fun showStatusBar(activity: Activity?) {
        if (activity == null) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            exitFullscreen(activity)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            // Assigning 0 clears every visibility flag, not only the fullscreen one.
            activity.window.decorView.systemUiVisibility = 0
        } else {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    fun resetSystemUiVisibility(activity: Activity?) {
        if (activity == null) return
        // This overwrites any flags set by setImmersiveMode or hideStatusBar.
        activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
    }

    fun setImmersiveMode(activity: Activity?) {
        if (activity == null) return
        // Sticky immersive mode lets swiped-in bars hide again on their own; older levels only
        // hide the navigation bar.
        val flags: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        } else {
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        }
        // Assignment replaces all earlier visibility flags instead of adding to them.
        activity.window.decorView.systemUiVisibility = flags
    }

    private fun enterFullscreen(activity: Activity) {
        activity.window
            .setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        setStatusBarTransparent(activity)
    }

    private fun exitFullscreen(activity: Activity) {
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // Transparency is reapplied on exit too, so the status bar stays transparent after it is
        // shown again.
        setStatusBarTransparent(activity)
    }

    private fun getTransparentColor(activity: Activity): Int {
        return activity.resources.getColor(android.R.color.transparent)
    }

    fun setStatusBarTransparent(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.window.statusBarColor = getTransparentColor(activity)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            addColoredStatusBar(activity, getTransparentColor(activity))
        }
    }

    fun getStatusBarHeight(context: Context?): Int {
        if (context == null) {
            return 0
        }
        val cache = cachedStatusBarHeight
        // A cached 0 counts as not cached, so a zero height is looked up again on every call.
        if (cache != 0) {
            return cache
        }
        val resources = context.resources
        val resourceId =
            resources.getIdentifier("status_bar_height", "dimen", "android")
        cachedStatusBarHeight = resources.getDimensionPixelSize(resourceId)
        return cachedStatusBarHeight
    }

    private fun addColoredStatusBar(activity: Activity, color: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // A translucent status bar lets content draw underneath it; the added view then paints
            // that strip with the given color.
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val originalDecorView = activity.window.decorView as ViewGroup
            // The status bar view is added once and recoloured on later calls.
            val existingStatusBarView =
                originalDecorView.findViewWithTag<View>(STATUS_BAR_VIEW_TAG)
            if (existingStatusBarView != null) {
                existingStatusBarView.setBackgroundColor(color)
            } else {
                val statusBarView = createStatusBarView(activity, color)
                statusBarView.tag = STATUS_BAR_VIEW_TAG
                originalDecorView.addView(statusBarView)
            }
            // The last child of the content container gets fitsSystemWindows so that it is padded
            // below the status bar area. clipToPadding keeps its children out of that padding.
            val rootView = activity.findViewById<ViewGroup>(android.R.id.content)
            val fitLAyout =
                rootView.getChildAt(rootView.childCount - 1) as ViewGroup
            fitLAyout.fitsSystemWindows = true
            fitLAyout.clipToPadding = true
        }
    }

    private fun createStatusBarView(activity: Activity, color: Int): View {
        val statusBarView = View(activity)
        // The view spans the full width, and its height comes from getStatusBarHeight, which may
        // reuse the cached value.
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity)
        )
        statusBarView.layoutParams = params
        statusBarView.setBackgroundColor(color)
        return statusBarView
    }

    fun isTranslucent(): Boolean {
        return translucent
    }
}
