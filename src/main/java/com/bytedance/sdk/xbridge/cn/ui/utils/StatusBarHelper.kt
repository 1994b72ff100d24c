package com.bytedance.sdk.xbridge.cn.ui.utils

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.appcompat.R
import com.bytedance.sdk.xbridge.cn.registry.core.exception.IllegalInputParamException
import java.util.Locale

/**
 * Status bar helper
 *
 * Supports:
 * - Set status bar color and icon color
 * - Notch fullscreen
 * - Fullscreen mode
 */
object StatusBarHelper {
    /**
     * Handle notch fullscreen
     *
     * @param activity activity
     */
    fun applyNotchFullscreen(
        activity: Activity?,
    ) {
        activity ?: return
        // Fullscreen is set before the property lookup, so it stays applied even when the notch
        // check fails.
        activity.window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // Only a property value of exactly 1 counts as a notch; a missing property reads as the
        // default 0.
        val notch =
            try {
                val cl = activity.applicationContext.classLoader
                val spClass = cl.loadClass("android.os.SystemProperties")
                val get =
                    spClass.getMethod(
                        "getInt",
                        String::class.java,
                        Int::class.java
                    )
                (get.invoke(spClass, "ro.miui.notch", 0)) as Int == 1
            } catch (e: Exception) {
                // Any reflection failure is treated as "no notch" rather than propagated.
                e.printStackTrace()
                false
            }
        // The extra window flags are applied only for a notch below API 28.
        if (notch && Build.VERSION.SDK_INT < 28) {
            try {
                val mAddExtraFlags =
                    Window::class.java.getMethod("addExtraFlags", Int::class.java)
                mAddExtraFlags.invoke(
                    activity.window,
                    0x00000200 or 0x00000100
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Set icon color
     *
     * @param activity activity
     * @param window window
     * @param isDarkMode Switch icon color to dark
     */
    fun setLightStatusBarIcons(
        activity: Activity?,
        window: Window?,
        isDarkMode: Boolean
    ) {
        try {
            // Light status bar flags need API 23; earlier versions return without change.
            if (activity == null || window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return
            }
            val decorView = window.decorView
            val vis = decorView.systemUiVisibility
            // isDarkMode true sets SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which draws dark icons; false
            // clears it and keeps other bits.
            if (!isDarkMode) {
                decorView.systemUiVisibility =
                    vis and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            } else {
                decorView.systemUiVisibility = vis or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
            // Translucent status is cleared and bar backgrounds enabled so the window draws the
            // status bar itself.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Exit fullscreen
     *
     * @param activity activity
     */
    fun exitFullscreen(
        activity: Activity?,
    ) {
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    /**
     * Add status bar
     *
     * @param activity activity
     * @param color color
     */
    fun addStatusBarView(activity: Activity, color: Int) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            val window = activity.window
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val statusBarView = createStatusBarView(activity, color)

            val decorView = window.decorView as ViewGroup
            // Each call appends another view to the decor view.
            decorView.addView(statusBarView)

            // The last child of the content frame gets fitsSystemWindows, so its content is padded
            // below the status bar.
            val rootView = activity.findViewById<View>(R.id.content)
            val contentLayout = (rootView as? ViewGroup)?.let { it.getChildAt(it.childCount - 1) } as? ViewGroup
            contentLayout?.fitsSystemWindows = true
            contentLayout?.clipToPadding = true
        }
    }

    /**
     * Set translucent status bar
     *
     * @param activity activity
     */
    fun setTranslucentStatusBar(activity: Activity) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            val window = activity.window
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    /**
     * Create status bar view
     *
     * @param activity activity
     * @param color color
     * @return View status bar
     */
    private fun createStatusBarView(activity: Activity, color: Int): View {
        val statusBarView = View(activity)
        val lp = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity)
        )
        statusBarView.layoutParams = lp
        statusBarView.setBackgroundColor(color)
        return statusBarView
    }

    /**
     * Get status bar height
     *
     * @param context context
     * @return Int status bar height
     */
    fun getStatusBarHeight(context: Context): Int {
        // get status bar height
        var statusBarHeight = 0
        // If the dimen is not found, resourceId is 0 and getDimensionPixelSize throws
        // Resources.NotFoundException.
        val resourceId = context.resources.getIdentifier(
            "status_bar_height",
            "dimen", "android"
        )
        statusBarHeight = context.resources.getDimensionPixelSize(resourceId)
        return statusBarHeight
    }

    /**
     * Set fully translucent status bar
     *
     * @param activity activity
     */
    fun setFullyTranslucentStatusBar(activity: Activity) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            val window = activity.window
            // Clear translucent status and navigation bars
            window.clearFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
            )
            // Request layout into status bar with transparent status bar
            val decorView = window.decorView
            val option =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            // OR keeps the existing visibility flags while adding the layout ones.
            decorView.systemUiVisibility = decorView.systemUiVisibility or option

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // A color of 0 is fully transparent, so content laid out under the bar shows through.
            window.statusBarColor = 0
        } else {
            setTranslucentStatusBar(activity)
        }
    }

    /**
     * Set the status bar background color
     *
     * @param activity activity
     * @param color color (support #RRGGBB,#RRGGBBAA,RRGGBB,RRGGBBAA)
     */
    fun setStatusBarColor(
        activity: Activity?,
        color: String?
    ) {
        // Null or empty color is a no-op; malformed input throws IllegalInputParamException from
        // normalizeColor.
        if (activity == null || color.isNullOrEmpty()) return
        // parseColor expects #AARRGGBB, so RRGGBBAA input must be reordered first.
        val colorInt = android.graphics.Color.parseColor(normalizeColor(color))
        addStatusBarView(activity, colorInt)
    }

    /**
     * Format color string
     *
     * @param rawColor raw color string
     * @return String formatted color string, or null if rawColor is null
     */
    fun normalizeColor(rawColor: String?): String? {
        if (rawColor == null) return null
        val length = rawColor.length
        // '#' may appear anywhere in the string, not only first; only the length selects the
        // branch.
        return if (rawColor.contains('#') && length == 7) {
            rawColor.uppercase(Locale.ROOT)
        } else if (rawColor.contains('#') && length == 9) {
            '#' + swapAlphaToFront(rawColor.substring(1))
        } else if (length == 6) {
            // A six-character value without '#' gains the prefix, e.g. "a1b2c3" becomes "#A1B2C3".
            val originString = rawColor.uppercase(Locale.ROOT)
            '#' + originString
        } else if (length == 8) {
            '#' + swapAlphaToFront(rawColor)
        } else {
            // Lengths other than 6–9 with the matching '#' rule are rejected here.
            throw IllegalInputParamException("color:$rawColor is illegal，please use supported formats: #RRGGBB,#RRGGBBAA,RRGGBB,RRGGBBAA")
        }
    }

    /**
     * Move alpha to the front
     */
    private fun swapAlphaToFront(
        color: String
    ): String {
        // "11223344" becomes "44112233"; any other length is returned unchanged and not
        // uppercased.
        return if (color.length == 8) {
            color.substring(6, 8).uppercase(Locale.ROOT) + color.substring(0, 6)
                .uppercase(Locale.ROOT)
        } else {
            color
        }
    }
}
