/*
 * Adjusts an Android window's status bar: making it transparent with content drawn beneath it,
 * setting its color, and choosing whether its icons are drawn dark. Icon changes go through three
 * channels in turn: the platform system UI flags via RequestBuilder, then MIUI and Flyme hooks
 * reached by reflection. Each hook returns false off its own ROM or on any failure. Reflected
 * fields and the MIUI method are looked up once and kept in static fields that every call shares.
 * Every method first asks PatchProxy and returns at once when it reports the call as supported.
 */
package com.bytedance.android.anniex.container.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.bullet.base.utils.BrowserFlags;
import com.bytedance.ies.bullet.ui.common.utils.FlagUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class StatusBarUtils {
  /**
   * Reflection handles filled lazily by the vendor hooks; a null entry means the lookup has not
   * yet succeeded and is tried again on the next call.
   */
  private static Field meizuDarkIconFlagField;
  private static Field meizuFlagsField;
  private static Field miuiExtraFlagField;
  private static Method setExtraFlagsMethod;
  /**
   * Hotfix redirect passed to PatchProxy at the top of each method; when the proxy reports
   * support, the method skips its body and returns the proxy's result, cast to its own return type
   * where it has one.
   */
  public static ChangeQuickRedirect quickRedirect;

  public static void makeStatusBarTransparent(Window window) {
    if (PatchProxy.proxy(new Object[]{window}, null, quickRedirect, true, 10744).isSupported) {
      return;
    }
    // A null window or a pre-Lollipop device leaves everything untouched, so the layout flags
    // below are only ever combined on Lollipop or later.
    if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      return;
    }
    window.addFlags(Integer.MIN_VALUE);
    // setStatusBarColor has no effect while FLAG_TRANSLUCENT_STATUS is set, so that flag is
    // cleared before color 0, fully transparent, is applied.
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    window.setStatusBarColor(0);
    View decorView = window.getDecorView();
    // ORs the layout flags into the existing system UI bits, so bits such as a light status bar
    // survive; on this path getLayoutUiFlags always yields 1280, because pre-Lollipop calls
    // returned above.
    decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | getLayoutUiFlags());
  }

  private static int getLayoutUiFlags() {
    PatchProxyResult proxyResult =
            PatchProxy.proxy(new Object[0], null, quickRedirect, true, 10752);
    if (proxyResult.isSupported) {
      return (Integer) proxyResult.result;
    }
    // LAYOUT_STABLE | LAYOUT_FULLSCREEN
    if (isLollipopOrLater()) {
      return 1280;
    }
    // Jelly Bean up to KitKat get only the stable-layout flag and older versions get 0, so OR-ing
    // the result there changes nothing.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      return View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
    }
    return 0;
  }

  public static boolean isLollipopOrLater() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
  }

  public static void setStatusBarDarkIcons(Activity activity) {
    if (PatchProxy.proxy(new Object[]{activity}, null, quickRedirect, true, 10759).isSupported) {
      return;
    }
    // Delegates with darkIcons true, so both the light status bar bit and the layout fullscreen
    // bit are added.
    setStatusBarIconMode(activity.getWindow(), true);
  }

  public static void setStatusBarIconMode(Window window, Boolean darkIcons) {
    if (PatchProxy.proxy(new Object[]{window, darkIcons}, null,
            quickRedirect, true, 10751).isSupported) {
      return;
    }
    // Below Marshmallow, or with no window or decor view, nothing changes, including the vendor
    // hooks.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return;
    }
    if (window == null) {
      return;
    }
    if (window.getDecorView() == null) {
      return;
    }
    // 8192 is the light status bar flag, 1024 the layout fullscreen flag
    if (darkIcons) {
      // Both branches set the light status bar bit; darkIcons only decides whether the layout
      // fullscreen bit is added as well.
      RequestBuilder.addSystemUiFlags(window, 9216);
    } else {
      RequestBuilder.addSystemUiFlags(window, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
    // The MIUI and Flyme hooks receive true whatever darkIcons is, and their boolean results are
    // not used.
    setMiuiStatusBarDarkIcon(window, true);
    setMeizuStatusBarDarkIcon(window, true);
  }

  public static void clearStatusBarDarkIcons(Activity activity) {
    if (PatchProxy.proxy(new Object[]{activity}, null, quickRedirect, true, 10750).isSupported) {
      return;
    }
    if (activity == null) {
      return;
    }
    // Hands off to the Window overload, which clears the platform bit and then turns the MIUI and
    // Flyme dark-icon modes off.
    clearStatusBarDarkIcons(activity.getWindow());
  }

  public static void clearStatusBarDarkIcons(Window window) {
    if (PatchProxy.proxy(new Object[]{window}, null, quickRedirect, true, 10747).isSupported) {
      return;
    }
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return;
    }
    if (window == null) {
      return;
    }
    if (window.getDecorView() == null) {
      return;
    }
    // Clears only the light status bar bit; a layout fullscreen bit that setStatusBarIconMode may
    // have added stays set.
    RequestBuilder.clearSystemUiFlags(window, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    setMiuiStatusBarDarkIcon(window, false);
    setMeizuStatusBarDarkIcon(window, false);
  }

  public static void refreshLayoutFullscreen(Activity activity) {
    if (PatchProxy.proxy(new Object[]{activity}, null, quickRedirect, true, 10728).isSupported) {
      return;
    }
    if (activity == null) {
      return;
    }
    Window window = activity.getWindow();
    // Removes the layout fullscreen bit only when isLayoutFullscreen finds it set; a window
    // without that bit is left alone.
    if (window != null && isLayoutFullscreen(activity)) {
      View decorView = window.getDecorView();
      decorView.setSystemUiVisibility(FlagUtils.INSTANCE.removeFlag(decorView.getSystemUiVisibility(), View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN));
    }
  }

  public static boolean isLayoutFullscreen(Activity activity) {
    boolean result = true;
    PatchProxyResult proxyResult =
            PatchProxy.proxy(new Object[]{activity}, null, quickRedirect, true, 10743);
    if (proxyResult.isSupported) {
      return (Boolean) proxyResult.result;
    }
    if (activity == null) {
      return false;
    }
    // True only on Jelly Bean or later when the decor view's system UI flags contain the layout
    // fullscreen bit; a null activity gives false.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN || !FlagUtils.INSTANCE.hasFlag(activity.getWindow().getDecorView().getSystemUiVisibility(), View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)) {
      result = false;
    }
    return result;
  }

  // Flyme exposes its dark status bar icon flag only through hidden LayoutParams fields
  private static boolean setMeizuStatusBarDarkIcon(Window window, boolean darkIcon) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{window, new Byte(darkIcon ? (byte) 1 : 0)}, null, quickRedirect, true, 10767);
    if (proxyResult.isSupported) {
      return (Boolean) proxyResult.result;
    }
    // Off Flyme this returns false without touching the window, so callers can invoke it on every
    // device.
    if (window == null || !BrowserFlags.isFlyme()) {
      return false;
    }
    try {
      WindowManager.LayoutParams layoutParams = window.getAttributes();
      if (meizuDarkIconFlagField == null) {
        Field declaredField = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
        meizuDarkIconFlagField = declaredField;
        declaredField.setAccessible(true);
      }
      if (meizuFlagsField == null) {
        Field declaredField = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
        meizuFlagsField = declaredField;
        declaredField.setAccessible(true);
      }
      // Reads the static constant through a null receiver, then sets or clears that bit in this
      // window's meizuFlags. For example, origin 0b0110 with value 0b0100 stays 0b0110 when
      // darkIcon is true and becomes 0b0010 when it is false.
      int value = meizuDarkIconFlagField.getInt(null);
      int origin = meizuFlagsField.getInt(layoutParams);
      int newFlags = darkIcon ? origin | value : (~value) & origin;
      meizuFlagsField.setInt(layoutParams, newFlags);
      // Writing the params back with setAttributes is what tells the window about the changed
      // flags; editing the LayoutParams object alone does not.
      window.setAttributes(layoutParams);
      return true;
    } catch (Throwable ignored) {
      return false;
    }
  }

  // MIUI toggles dark status bar icons through the hidden Window#setExtraFlags
  private static boolean setMiuiStatusBarDarkIcon(Window window, boolean darkIcon) {
    PatchProxyResult proxyResult =
            PatchProxy.proxy(new Object[]{window, new Byte(darkIcon ? (byte) 1 : 0)}, null,
                    quickRedirect, true, 10756);
    if (proxyResult.isSupported) {
      return (Boolean) proxyResult.result;
    }
    try {
      if (window != null) {
        if (BrowserFlags.isMiui()) {
          Class<?> clazz = window.getClass();
          Class<?> layoutParamsClass = Class.forName("android.view.MiuiWindowManager$LayoutParams");
          // The field and the method are fetched together whenever either is missing, so one
          // successful pass fills both caches.
          if (miuiExtraFlagField == null || setExtraFlagsMethod == null) {
            Field field = layoutParamsClass.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            miuiExtraFlagField = field;
            field.setAccessible(true);
            Method method = clazz.getMethod("setExtraFlags", Integer.TYPE, Integer.TYPE);
            setExtraFlagsMethod = method;
            method.setAccessible(true);
          }
          int extraFlag = miuiExtraFlagField.getInt(layoutParamsClass);
          Method method2 = setExtraFlagsMethod;
          Object[] objArr = new Object[2];
          // Only the first argument depends on darkIcon: it is the flag itself when true and 0
          // when false, while the second argument is the flag in both cases.
          objArr[0] = darkIcon ? Integer.valueOf(extraFlag) : 0;
          objArr[1] = extraFlag;
          method2.invoke(window, objArr);
          return true;
        }
      }
      // Reached when the window is null or the device is not MIUI.
      return false;
    } catch (Throwable ignored) {
      return false;
    }
  }

  public static void setStatusBarColor(Window window, int color) {
    if (PatchProxy.proxy(new Object[]{window, new Integer(color)},
            null, quickRedirect, true, 10740).isSupported) {
      return;
    }
    if (window != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // Skips the call when the color is already in place, so repeated calls with the same color
      // leave the window untouched.
      if (window.getStatusBarColor() == color) {
        return;
      }
      window.setStatusBarColor(color);
    }
  }
}
