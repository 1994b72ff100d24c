/*
 * Adjusts an activity's status bar: makes it transparent so content can draw under it, picks its
 * background color, switches between light and dark icons, and pads a root view down by the bar's
 * height. Each public entry point checks the API level itself, so calls on older versions fall
 * through without effect. Dark-icon changes go through the standard light-status-bar UI flag and
 * then through setMiuiDarkIcon and setMeizuDarkIcon, which use reflection and return false when
 * their ROM check fails or reflection throws. Flag edits go through SystemUiFlagUtils.
 */
package com.android.ttcjpaysdk.base.statusbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.lang.reflect.Field;

public class CJPayStatusBarUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean supportsTransparentStatusBar() {
        // LOLLIPOP is API 21, the first level that has Window.setStatusBarColor.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * API 21 and up get window-level transparency. API 16 to 20 only add the LAYOUT_STABLE UI flag.
     * Below 16 nothing changes.
     */
    public static void makeStatusBarTransparent(Activity activity) {
        if (!PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 1193).isSupported && activity != null) {
            if (supportsTransparentStatusBar()) {
                setTransparentStatusBarApi21(activity);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                SystemUiFlagUtils.addSystemUiFlags(activity, View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
    }

    private static void setTransparentStatusBarApi21(Activity activity) {
        if (!PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 1196).isSupported && activity != null) {
            Window window = activity.getWindow();
            if (window != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The platform applies the color from setStatusBarColor only while
                // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set and FLAG_TRANSLUCENT_STATUS is clear,
                // so both flags are adjusted before the color is set to transparent.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.TRANSPARENT);
                View decorView = window.getDecorView();
                // Existing UI visibility bits are kept, and the transparency flags are OR'd in.
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | getTransparentStatusFlags());
            }
        }
    }

    /**
     * Returns LAYOUT_FULLSCREEN | LAYOUT_STABLE on API 21+, LAYOUT_STABLE on API 16 to 20, and 0
     * below that.
     */
    private static int getTransparentStatusFlags() {
        // When the patch proxy handles the call, its boxed Integer result is returned in place of
        // the computed flags.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1198);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        if (supportsTransparentStatusBar()) {
            return View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        return 0;
    }

    public static void setStatusBarTheme(Activity activity, boolean isLightStatusBar) {
        if (!PatchProxy.proxy(new Object[]{activity, new Byte(isLightStatusBar ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 1199).isSupported && activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and 22 the light theme uses white darkened by 51, giving opaque
            // 0xFFCCCCCC, and the dark theme uses black, which stays 0xFF000000.
            int statusBarColor = isLightStatusBar ? Color.WHITE : Color.BLACK;
            // From API 23 on the status bar is left fully transparent
            int color = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? Color.TRANSPARENT : adjustColorAlpha(statusBarColor, 51);
            // isLightStatusBar is passed straight through as isDarkMode, so true turns on the
            // light-status-bar flag and the vendor dark-icon flags.
            setStatusBarDarkMode(activity, isLightStatusBar);
            setStatusBarColor(activity, color);
        }
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (!PatchProxy.proxy(new Object[]{activity, new Integer(color)}, null, changeQuickRedirect, true, 1195).isSupported && activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setStatusBarColor(activity.getWindow(), color);
        }
    }

    public static void setStatusBarColor(Window window, int color) {
        if (!PatchProxy.proxy(new Object[]{window, new Integer(color)}, null, changeQuickRedirect, true, 1209).isSupported && window != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (window == null) {
                return;
            }
            // Skips the window call when the bar already shows this color.
            if (window.getStatusBarColor() != color) {
                window.setStatusBarColor(color);
            }
        }
    }

    public static void setStatusBarDarkMode(Activity activity, boolean isDarkMode) {
        // Does nothing below API 23 (M), where SYSTEM_UI_FLAG_LIGHT_STATUS_BAR does not exist, and
        // that includes the vendor calls below.
        if (!PatchProxy.proxy(new Object[]{activity, new Byte(isDarkMode ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 1205).isSupported && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity != null) {
            if (activity.getWindow().getDecorView() == null) {
                return;
            }
            if (isDarkMode) {
                SystemUiFlagUtils.addSystemUiFlags(activity, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                // Setting adds LIGHT_STATUS_BAR | LAYOUT_FULLSCREEN, but clearing removes only
                // LIGHT_STATUS_BAR, so the LAYOUT_FULLSCREEN bit stays set once added.
                SystemUiFlagUtils.clearSystemUiFlags(activity, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            // Both vendor helpers run on every call past the checks above. Each returns false
            // without effect on a non-matching ROM, and their results are ignored here.
            setMiuiDarkIconForActivity(activity, isDarkMode);
            setMeizuDarkIconForActivity(activity, isDarkMode);
        }
    }

    private static boolean setMeizuDarkIconForActivity(Activity activity, boolean dark) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity, new Byte(dark ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 1207);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return setMeizuDarkIcon(activity.getWindow(), dark);
    }

    private static boolean setMeizuDarkIcon(Window window, boolean dark) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{window, new Byte(dark ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 1210);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        boolean result = false;
        // Returns false without any reflection unless isFlymeRom finds the hasSmartBar method.
        if (window == null || !isFlymeRom()) {
            return false;
        }
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The bit value comes from a static field, so it is read with getInt(null), while the
            // bits to edit live in an instance field of these window attributes.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            // With dark set, the bit is ORed in; otherwise it is masked out, and every other bit
            // of meizuFlags is left as it was.
            if (dark) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            // setAttributes hands the edited params back to the window so that the change takes
            // effect.
            window.setAttributes(lp);
            result = true;
            return true;
        } catch (Throwable th) {
            // Any reflection failure, such as a missing field on a non-matching build, lands here
            // and returns false.
            return result;
        }
    }

    private static boolean setMiuiDarkIconForActivity(Activity activity, boolean dark) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity, new Byte(dark ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 1202);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return setMiuiDarkIcon(activity.getWindow(), dark);
    }

    private static boolean setMiuiDarkIcon(Window window, boolean dark) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{window, new Byte(dark ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 1204);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        try {
            if (window == null || !isMiuiRom()) {
                return false;
            }
            Class clazz = window.getClass();
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            // getInt on a static field ignores its object argument, so passing the class object
            // here just reads the constant.
            int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
            // setExtraFlags takes a value and a mask. The mask is always the dark-mode bit, so
            // only that bit changes: it is set when value equals the bit and cleared when value is
            // 0.
            clazz.getMethod("setExtraFlags", new Class[]{Integer.TYPE, Integer.TYPE}).invoke(window, new Object[]{Integer.valueOf(dark ? darkModeFlag : 0), Integer.valueOf(darkModeFlag)});
            // Failures in this nested block are swallowed, so they cannot turn the reflective call
            // that already succeeded into a false result.
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (dark) {
                        SystemUiFlagUtils.addSystemUiFlags(window, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    } else {
                        SystemUiFlagUtils.clearSystemUiFlags(window, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    }
                }
            } catch (Throwable th) {
            }
            return true;
        } catch (Throwable th2) {
            return false;
        }
    }

    // Darkens each color channel by the given alpha and returns an opaque color
    public static int adjustColorAlpha(int statusBarColor, int statusBarAlpha) {
        // f is the fraction of each channel that is kept; with alpha 51, f = 1 - 51/255 = 0.8.
        float f = 1.0f - (((float) statusBarAlpha) / 255.0f);
        // Each channel is scaled by f and rounded by adding 0.5 before truncation, then -16777216
        // (0xFF000000) forces full alpha. For white 0xFFFFFFFF with alpha 51, each channel gives
        // 255*0.8+0.5 = 204.5, truncated to 204, so the result is 0xFFCCCCCC.
        return ((int) ((((float) (statusBarColor & 255)) * f) + 0.5d))
                | (((int) ((((float) ((statusBarColor >> 16) & 255)) * f) + 0.5d)) << 16)
                | -16777216
                | (((int) ((((float) ((statusBarColor >> 8) & 255)) * f) + 0.5d)) << 8);
    }

    public static void setPaddingForStatusBar(Activity activity, View rootView, boolean isDarkStatusBar) {
        if (!PatchProxy.proxy(new Object[]{activity, rootView, new Byte(isDarkStatusBar ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 1203).isSupported && rootView != null && activity != null) {
            if (supportsTransparentStatusBar()) {
                // The top padding pushes content below the status bar, using the height from the
                // platform dimen. setPadding replaces all four sides, so left, right and bottom
                // become 0.
                rootView.setPadding(0, getStatusBarHeight(activity), 0, 0);
            } else {
                // Below API 21 all padding is reset to zero, including any padding the view had
                // before.
                rootView.setPadding(0, 0, 0, 0);
            }
            // The theme is applied even when supportsTransparentStatusBar is false, but
            // setStatusBarTheme itself does nothing below API 21.
            setStatusBarTheme(activity, isDarkStatusBar);
        }
    }

    public static int getStatusBarHeight(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1201);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int result = 0;
        if (context == null || context.getResources() == null) {
            return 0;
        }
        try {
            // getIdentifier returns 0 when the platform has no such dimen; getDimension(0) then
            // throws, and the catch returns 0.
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            // The pixel size is truncated, not rounded, so 72.9 px becomes 72.
            result = (int) context.getResources().getDimension(resourceId);
            if (result < 0) {
                return 0;
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static boolean isMiuiRom() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1197);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // The presence of any one of the three properties is enough; System.getProperty returns
        // the given default, null, when a key is absent.
        return System.getProperty("ro.miui.ui.version.code", null) != null
                || System.getProperty("ro.miui.ui.version.name", null) != null
                || System.getProperty("ro.miui.internal.storage", null) != null;
    }

    public static boolean isFlymeRom() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1192);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        try {
            // getMethod throws NoSuchMethodException rather than returning null, so this is true
            // exactly when Build has a public hasSmartBar method.
            return Build.class.getMethod("hasSmartBar") != null;
        } catch (Exception e) {
            return false;
        }
    }
}
