/*
 * Converts between dp and px and reports screen sizes. The conversions and screenHeight read the
 * application's display metrics from BulletEnvironment, falling back to system resources.
 * getScreenHeight and getScreenWidth instead ask the window manager for the display's real
 * metrics.
 */
package com.bytedance.android.anniex.container.util

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import com.bytedance.ies.bullet.core.BulletEnvironment

/**
 * 跟屏幕有关的信息
 *
 */
object ScreenUtils {

    private val application: Application?
        get() {
            return BulletEnvironment.getInstance().application
        }

    /**
     * dp 转换为 px
     *
     * @param dpValue dp 值
     * @return px 值
     */
    fun dp2px(dpValue: Float): Int {
        val scale: Float = displayMetrics.density
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10dp at
        // density 2.75 gives 27.5 + 0.5, which truncates to 28.
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * px 转换为 dp
     *
     * @param pxValue px 值
     * @return dp 值
     */
    fun px2dp(pxValue: Int): Float {
        val scale: Float = displayMetrics.density
        // There is no rounding here, so 28px at density 2.75 gives about 10.18dp.
        return pxValue / scale
    }

    val screenHeight: Int
        get() {
            // This reads application metrics, so it can differ from the real display height that
            // getScreenHeight(activity) returns.
            return displayMetrics.heightPixels
        }

    /**
     * 获取实际屏幕高度（含被虚拟键盘占用的部分）
     */
    fun getScreenHeight(activity: Activity): Int {
        return getRealMetrics2(activity).heightPixels
    }

    /**
     * 获取实际屏幕宽度
     */
    fun getScreenWidth(activity: Activity): Int {
        return getRealMetrics2(activity).widthPixels
    }

    fun getRealMetrics2(context: Context?): DisplayMetrics {
        val metrics = DisplayMetrics()
        // With no context, or no window manager, the caller gets a new DisplayMetrics whose pixel
        // sizes are still zero.
        if (context == null) return metrics
        val windowManager = if (context is Activity) {
            context.windowManager
        } else {
            context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        } ?: return metrics
        // Below API 17, getRealMetrics is reached through reflection. If that fails, the stack
        // trace is printed and the metrics stay unfilled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            windowManager.defaultDisplay.getRealMetrics(metrics)
        } else {
            //通过反射获取。
            val display = windowManager.defaultDisplay
            try {
                val c = Class.forName("android.view.Display")
                val getParameterTypes = DisplayMetrics::class.java
                val method = c.getMethod("getRealMetrics", getParameterTypes)
                method.invoke(display, metrics)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return metrics
    }


    private val displayMetrics: DisplayMetrics
        get() {
            val resources = application?.applicationContext?.resources
            return resources?.displayMetrics ?: Resources.getSystem().displayMetrics
        }


    val resources: Resources
        get() {
            return (application)?.resources ?: Resources.getSystem()
        }
}
