/*
 * Converts between dp and px and reports screen size, resources and status-bar height. Most
 * helpers go through defaultDisplayMetrics. That getter uses the application's metrics only when
 * the adapter setting is on and AnnieRuntime is initialized; otherwise it uses the system metrics.
 * getDisplayMetrics(Context) instead queries the window manager for real display metrics.
 */
package com.bytedance.android.annie.util

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import com.bytedance.android.annie.runtime.AnnieRuntime
import com.bytedance.android.annie.service.setting.AnnieConfigSettingKeys

/**
 * Annie专用的单位转换工具类
 */
object ScreenUtils {
    /**
     * Zero means not yet resolved; failed lookups leave it at zero, so each call retries.
     */
    private var cachedStatusBarHeight: Int = 0
    private fun getApplication(): Application? {
        // Returns null before AnnieRuntime is initialized, so callers fall back to the system
        // resources.
        return if (!AnnieRuntime.isInitialized) {
            null
        } else AnnieRuntime.application
    }

    private val defaultDisplayMetrics: DisplayMetrics
        get() {
            // With the setting off, the system resources' metrics are used even when the
            // application is available.
            if (!AnnieConfigSettingKeys.ANNIE_METRICS_ADAPTER.value) {
                return Resources.getSystem().displayMetrics
            }
            val app = getApplication()
            return if (app != null && app.applicationContext != null
                && app.applicationContext.resources != null
                && app.applicationContext.resources.displayMetrics != null
            ) {
                app.applicationContext.resources.displayMetrics
            } else Resources.getSystem().displayMetrics
        }

    /**
     * Prefers the activity's own resource metrics and falls back to defaultDisplayMetrics.
     */
    fun getDisplayMetrics(activity: Activity?): DisplayMetrics {
        return if (activity != null && activity.resources != null
            && activity.resources.displayMetrics != null
        ) {
            activity.resources.displayMetrics
        } else {
            defaultDisplayMetrics
        }
    }

    /**
     * dp单位转为px数值
     *
     * @param dpValue dp单位值
     * @return px数值
     */
    fun dpToPx(dpValue: Float): Int {
        val density = defaultDisplayMetrics.density
        // Adding 0.5 rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5, which truncates to
        // 28.
        return (dpValue * density + 0.5f).toInt()
    }

    /**
     * px数值转为dp单位
     *
     * @param pxValue px数值
     * @return dp单位值
     */
    fun pxToDp(pxValue: Int): Float {
        val density = defaultDisplayMetrics.density
        // Not rounded: 28 px at density 2.75 gives about 10.18 dp.
        return pxValue / density
    }

    /**
     * 获取屏幕高度
     *
     * @return 屏幕高度
     */
    val screenHeight: Int
        get() = defaultDisplayMetrics.heightPixels

    /**
     * 获取屏幕宽度
     *
     * @return 屏幕宽度
     */
    val screenWidth: Int
        get() = defaultDisplayMetrics.widthPixels
    val resources: Resources
        get() {
            val app = getApplication()
            // Uses the application's resources when available, otherwise the system resources.
            return if (app != null && app.resources != null) {
                app.resources
            } else Resources.getSystem()
        }

    val statusBarHeight: Int
        get() {
            // A non-zero cache is returned without any lookup.
            return if (cachedStatusBarHeight != 0) {
                cachedStatusBarHeight
            } else try {
                // Looks up the platform dimen by name; a result of 0 means it was not found, so
                // the cache is left unset.
                val resourceId =
                    AnnieRuntime.application.resources?.getIdentifier(
                        "status_bar_height",
                        "dimen",
                        "android"
                    )
                if (resourceId != null && resourceId > 0) {
                    cachedStatusBarHeight =
                        AnnieRuntime.application.resources?.getDimensionPixelSize(
                            resourceId
                        ) ?: 0
                }
                cachedStatusBarHeight
            } catch (e: Exception) {
                0
            }
        }

    fun getDrawable2(resource: Int, context: Context): Drawable? {
        return context.resources.getDrawable(resource)
    }

    /**
     * The cast selects the Context overload, which returns real display metrics instead of
     * resource metrics.
     */
    fun getActivityScreenHeight(activity: Activity?): Int {
        // 使用 Context 重载以获取真实屏幕尺寸
        return getDisplayMetrics(activity as Context?).heightPixels
    }

    /**
     * A null context, a missing window manager or a failed reflection call returns a
     * DisplayMetrics that was never filled in.
     */
    fun getDisplayMetrics(context: Context?): DisplayMetrics {
        val dm = DisplayMetrics()
        if (context == null) {
            return dm
        }
        var wm: WindowManager?
        wm = if (context is Activity) {
            (context as? Activity?)?.windowManager
        } else {
            context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        }
        if (wm == null) return dm
        // From API 17 getRealMetrics is called directly; older versions try it by reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            wm.defaultDisplay.getRealMetrics(dm)
        } else {
            val display = wm.defaultDisplay
            try {
                val c = Class.forName("android.view.Display")
                val method = c.getMethod("getRealMetrics", DisplayMetrics::class.java)
                method.invoke(display, dm)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return dm
    }
}
