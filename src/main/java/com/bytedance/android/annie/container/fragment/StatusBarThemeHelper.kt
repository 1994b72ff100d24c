/*
 * Status bar helpers for hybrid pages: they make the bar transparent, switch its icon mode, apply
 * parsed colour strings, and test page urls against a configured allow list. They also send
 * visibility events to a card and build vertical gradient backgrounds. Colour strings may be
 * names, hex with or without a leading "#", or the keywords "white" and "black". Parse failures
 * either fall back to a given colour or are ignored.
 */
package com.bytedance.android.annie.container.fragment

import android.app.Activity
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.ShapeDrawable
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import com.bytedance.android.annie.api.card.IHybridComponent
import com.bytedance.android.annie.service.setting.AnnieConfigSettingKeys
import com.bytedance.android.annie.util.StatusBarUtils
import com.bytedance.common.utility.StringUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * 状态栏主题相关的工具方法。
 * white 为白色的状态栏字体，black 为黑色的状态栏字体。
 */
object StatusBarThemeHelper {

  /**
   * On API 21+ content is laid out under a transparent, window-drawn status bar. On API 19–20 the
   * translucent flag is used instead, and older devices are left unchanged.
   */
  private fun setTransparentStatusBar(activity: FragmentActivity?) {
    if (activity == null) return
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      val window = activity.window
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
      // Assigning the value replaces every earlier systemUiVisibility flag, including the icon
      // mode, so applyStatusBarTheme sets the icon mode only after this call.
      window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
          or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
      window.statusBarColor = Color.TRANSPARENT
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      activity.window.setFlags(
        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
      )
    }
  }

  @JvmStatic
  fun String?.stripQuotes(): String {
    // Every double quote is removed, and null becomes an empty string.
    return this?.replace("\"", "") ?: ""
  }

  // 允许列表中某一项的 path 与 host 都包含在 url 中即视为命中
  fun isUrlInLightThemeAllowList(url: String, debug: Boolean?): Boolean {
    var hasBinded = false
    val lightThemeAllowList = AnnieConfigSettingKeys.LIVE_THEME_LIGHT_ALLOW_LIST.value
    for (item in lightThemeAllowList) {
      // Adding the scheme lets Uri.parse split a bare entry. For example, "example.com/live" gives
      // host "example.com" and path "/live". Both must appear as substrings of url, and a part
      // that is empty is not checked.
      val scheme = if (item.startsWith("http")) item else "http://$item"
      val uri = Uri.parse(scheme) ?: continue
      if (!TextUtils.isEmpty(uri.path) && !url.contains(uri.path!!)) {
        continue
      }
      if (!TextUtils.isEmpty(uri.host) && !url.contains(uri.host!!)) {
        continue
      }
      hasBinded = true
      break
    }
    // When debug is true, this returns true whatever the list holds.
    if (!hasBinded && debug != true) {
      return false
    }
    return true
  }

  @JvmStatic
  fun updateStatusBarTheme(
    activity: Activity?,
    isDarkColor: Boolean,
    statusBarColor: String,
    defaultColor: String?,
    isFullScreen: Boolean,
    isWhiteTheme: Boolean
  ) {
    if (activity != null) {
      // isDarkColor overrides statusBarColor and forces the colour "white". Otherwise only "white"
      // or "black" change the icon mode, and defaultColor is then applied.
      if (isDarkColor) {
        StatusBarUtils.setLightStatusBar(activity)
        StatusBarUtils.keepFullScreen(activity)
        setStatusBarColor(activity, "white")
      } else {
        if ("white" == statusBarColor) {
          StatusBarUtils.clearLightStatusBar(activity)
          StatusBarUtils.keepFullScreen(activity)
        } else if ("black" == statusBarColor) {
          StatusBarUtils.setLightStatusBar(activity)
          // For "black", full screen is kept only when the page is neither full screen nor
          // white-themed.
          if (!isFullScreen && !isWhiteTheme) {
            StatusBarUtils.keepFullScreen(activity)
          }
        }
        setStatusBarColor(activity, defaultColor)
      }
    }
  }

  @JvmStatic
  fun setStatusBarColor(activity: Activity?, color: String?) {
    if (activity == null) {
      return
    }
    // A null or empty colour does nothing. An unparsable colour is ignored after transparency and
    // full screen have already been applied.
    if (!StringUtils.isEmpty(color)) {
      StatusBarUtils.makeStatusBarTransparent(activity.window)
      StatusBarUtils.keepFullScreen(activity)
      try {
        val targetColor = Color.parseColor(color)
        StatusBarUtils.setStatusBarColor(activity.window, targetColor)
      } catch (e: Exception) {
      }
    }
  }

  @JvmStatic
  fun notifyVisibilityChange(card: IHybridComponent?, visible: Boolean) {
    try {
      val param = JSONObject()
      param.put("visible", visible)
      // A null card sends nothing. Otherwise the payload is, for example, {"visible":true}.
      card?.sendData("H5_visibilityChange", param)
    } catch (e: JSONException) {
      e.printStackTrace()
    }
  }

  @JvmStatic
  fun applyStatusBarTheme(activity: FragmentActivity?, theme: String?) {
    setTransparentStatusBar(activity)
    if ("white" == theme) {
      StatusBarUtils.clearLightStatusBar(activity)
    } else if ("black" == theme) {
      StatusBarUtils.setLightStatusBar(activity)
    }
  }

  @JvmStatic
  fun parseColorOrDefault(color: String?, defaultColor: Int, checkColor: Int): Int {
    // A defaultColor of -1, which equals Color.WHITE, means checkColor is used for empty input.
    // Any parse failure also returns checkColor.
    val targetDefaultColor = if (defaultColor == -1) checkColor else defaultColor
    return try {
      if (!TextUtils.isEmpty(color)) {
        var newColor = color
        // For example, "ff0000" becomes "#ff0000", which is red, while "white" is parsed as a
        // name. "red" becomes "#red", fails to parse, and yields checkColor.
        if (!color!!.startsWith("#") && "white" != color && "black" != color) {
          newColor = "#$color"
        }
        Color.parseColor(newColor)
      } else {
        targetDefaultColor
      }
    } catch (e: Exception) {
      checkColor
    }
  }

  // 透明白色或 -1 时按主题替换为白色或透明
  fun resolveColor(colorInt: Int, isDark: Boolean): Int {
    // Both 0x00FFFFFF and opaque white (-1) map to opaque white when isDark is true, and to fully
    // transparent black otherwise.
    return if (colorInt == Color.parseColor("#00ffffff") || colorInt == Color.WHITE) {
      Color.parseColor(if (isDark) "white" else "#00000000")
    } else colorInt
  }

  fun createGradientDrawable(
    bottom: Int?,
    gradientPercent: Int,
    gradientBgColorList: IntArray
  ): ShapeDrawable {
    // For example, gradientPercent 40 gives a stop at 0.4. With no percent, two colours stop at
    // 0.5 and three stop at 0.34.
    val fraction = if (gradientPercent > 0) gradientPercent / 100.toFloat() else if (gradientBgColorList.size == 2) 0.5f else 0.34f
    // LinearGradient needs as many positions as colours, so a list that is not 2 or 3 long makes
    // the constructor throw.
    val pos = if (gradientBgColorList.size == 2) floatArrayOf(0f, fraction) else floatArrayOf(0f, fraction, 1f)
    // The gradient runs from y=0 down to bottom, and CLAMP repeats the end colours beyond it. A
    // null bottom gives zero length.
    val shader = LinearGradient(
      0f,
      0f,
      0f,
      bottom?.toFloat() ?: 0f,
      gradientBgColorList,
      pos,
      Shader.TileMode.CLAMP
    )

    val paint = Paint()
    paint.shader = shader
    val drawable = ShapeDrawable()
    // The drawable's own paint is created separately, so the shader is copied into it rather than
    // replacing the Paint object.
    drawable.paint.set(paint)
    return drawable
  }

}
