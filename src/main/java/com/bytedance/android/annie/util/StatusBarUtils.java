/*
 * Adjusts an Android window's status bar: its colour, transparency, whether content is laid out
 * beneath it, and whether its icons are drawn dark. The light-status-bar methods set the standard
 * View flag on API 23 and later, then also try MIUI and Flyme switches through reflection, each of
 * which does nothing on other ROMs or on failure. Reflected fields and methods are cached in
 * static fields after the first lookup. Every public method lets a PatchProxy result replace its
 * body when isSupported is set.
 */
package com.bytedance.android.annie.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class StatusBarUtils {

    public static ChangeQuickRedirect patchRedirect;

    public static void makeStatusBarTransparent(Window window) {
        if (!PatchProxy.proxy(new Object[]{window}, null, patchRedirect, true, 9787).isSupported) {
            // setStatusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
            // FLAG_TRANSLUCENT_STATUS cleared, hence the two flag calls before it.
            if (window != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.TRANSPARENT);
                View decor = window.getDecorView();
                // ORs in layout flags so content extends beneath the now transparent bar, keeping
                // the decor view's existing visibility bits.
                decor.setSystemUiVisibility(decor.getSystemUiVisibility() | getLightStatusBarFlag());
            }
        }
    }

    /**
     * Returns layout flags that let content sit under the status bar: on API 21+ LAYOUT_FULLSCREEN
     * | LAYOUT_STABLE (0x400 | 0x100 = 0x500), on API 16 to 20 only LAYOUT_STABLE, and 0 below
     * that.
     */
    private static int getLightStatusBarFlag() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 9795);
        if (proxy.isSupported) {
            return (int) proxy.result;
        }
        if (isLollipopOrLater()) {
            return View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        } else {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE : 0;
        }
    }


    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }


    public static void setLightStatusBar(Activity activity) {
        if (!PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, 9802).isSupported) {
            setLightStatusBar(activity.getWindow(), true);
        }
    }

    public static void setLightStatusBar(Activity activity, Boolean enable) {
        if (!PatchProxy.proxy(new Object[]{activity, enable}, null, patchRedirect, true, 9770).isSupported) {
            if (activity == null) {
                return;
            }
            setLightStatusBar(activity.getWindow(), enable);
        }
    }

    /**
     * enable is unboxed, so it must be non-null. Enabling also adds LAYOUT_FULLSCREEN, while
     * disabling clears only LIGHT_STATUS_BAR, so the layout flag stays set afterwards.
     */
    public static void setLightStatusBar(Window w, Boolean enable) {
        if (!PatchProxy.proxy(new Object[]{w, enable}, null, patchRedirect, true, 9794).isSupported) {
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23 (M), so older versions and a
            // null window are left untouched.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && w != null) {
                if (w.getDecorView() == null) {
                    return;
                }
                if (enable) {
                    WindowUtils.addFlag(w, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    WindowUtils.clearFlag(w, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }

                // Both vendor calls run on every ROM; each checks its own ROM through RomUtils and
                // returns false elsewhere, and their results are ignored.
                setMiuiLightStatusBar(w, enable);
                setMeizuLightStatusBar(w, enable);
            }
        }
    }

    public static void clearLightStatusBar(Activity activity) {
        if (!PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, 9793).isSupported) {
            if (activity == null) {
                return;
            }
            clearLightStatusBar(activity.getWindow());
        }
    }

    /**
     * Has the same effect as setLightStatusBar(w, false).
     */
    public static void clearLightStatusBar(Window w) {
        if (!PatchProxy.proxy(new Object[]{w}, null, patchRedirect, true, 9790).isSupported) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && w != null) {
                if (w.getDecorView() == null) {
                    return;
                }
                WindowUtils.clearFlag(w, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                setMiuiLightStatusBar(w, false);
                setMeizuLightStatusBar(w, false);
            }
        }
    }

    /**
     * Acts only when isFullScreen finds LAYOUT_FULLSCREEN on the decor view, then removes that one
     * flag; for example visibility 0x500 becomes 0x100, keeping LAYOUT_STABLE.
     */
    public static void keepFullScreen(Activity activity) {
        if (!PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, 9771).isSupported) {
            if (activity == null) {
                return;
            }
            Window window = activity.getWindow();
            if (window != null && isFullScreen(activity)) {
                final View decorView = window.getDecorView();
                int curVis = decorView.getSystemUiVisibility();
                decorView.setSystemUiVisibility(
                        BitUtils.removeFlag(curVis, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN));
            }
        }
    }


    /**
     * Checks only SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN (0x400) on the decor view, not the window's
     * FLAG_FULLSCREEN; below API 16 it returns false.
     */
    public static boolean isFullScreen(Activity activity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, 9786);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }

        return (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && BitUtils.hasFlag(activity.getWindow().getDecorView().getSystemUiVisibility(), View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN));
    }

    /**
     * Flyme reflection results, looked up on first use and reused afterwards.
     */
    private static Field meizuFlagsField;
    private static Field meizuDarkIconFlagField;


    // Flyme exposes dark status bar icons through hidden LayoutParams fields
    private static boolean setMeizuLightStatusBar(Window window, boolean lightStatusBar) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{window, new Byte(lightStatusBar ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 9810);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        boolean result = false;
        if (window != null && RomUtils.isFlyme()) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();

                // Where these hidden fields are absent, getDeclaredField throws, the catch
                // swallows it and the method returns false.
                if (meizuDarkIconFlagField == null) {
                    meizuDarkIconFlagField = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                    meizuDarkIconFlagField.setAccessible(true);
                }
                if (meizuFlagsField == null) {
                    meizuFlagsField = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                    meizuFlagsField.setAccessible(true);
                }
                // curVis holds the dark-icon bit read from the static field, not a view visibility
                // value.
                int curVis = meizuDarkIconFlagField.getInt(null);
                int oldFlags = meizuFlagsField.getInt(lp);
                int newFlags = oldFlags;
                if (lightStatusBar) {
                    newFlags |= curVis;
                } else {
                    newFlags &= ~curVis;
                }
                meizuFlagsField.setInt(lp, newFlags);
                // The edited flags reach the window only once the LayoutParams are set back.
                window.setAttributes(lp);
                result = true;
            } catch (Throwable ignored) {
            }
        }

        return result;
    }

    /**
     * MIUI reflection results; both are fetched again if either is still null.
     */
    private static Field miuiExtraFlagField;
    private static Method miuiSetExtraFlagsMethod;

    // MIUI toggles dark status bar icons through Window.setExtraFlags
    private static boolean setMiuiLightStatusBar(Window window, boolean lightStatusBar) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{window, new Byte(lightStatusBar ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 9799);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        boolean result = false;
        try {
            if (window != null && RomUtils.isMiui()) {
                Class<? extends Window> winClass = window.getClass();
                Class<?> miuiClazz = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                if (miuiExtraFlagField == null || miuiSetExtraFlagsMethod == null) {
                    miuiExtraFlagField = miuiClazz.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                    miuiExtraFlagField.setAccessible(true);
                    // setExtraFlags is not part of the public Window API, so it is looked up on
                    // the window's runtime class.
                    miuiSetExtraFlagsMethod = winClass.getMethod("setExtraFlags", int.class, int.class);
                    miuiSetExtraFlagsMethod.setAccessible(true);
                }
                // The field is static, so the object passed to getInt is ignored.
                int curFlags = miuiExtraFlagField.getInt(miuiClazz);
                // The dark-mode bit is the second argument in both cases, with that bit or 0 as
                // the first, so the same bit is turned on or off.
                miuiSetExtraFlagsMethod.invoke(window, lightStatusBar ? curFlags : 0, curFlags);
                result = true;
            }
        } catch (Throwable ignored) {
        }
        return result;
    }


    public static void setStatusBarColor(Window window, int color) {
        if (!PatchProxy.proxy(new Object[]{window, color}, null, patchRedirect, true, 9783).isSupported) {
            if (window != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Returns early when the colour is unchanged, skipping a redundant window update.
                if (window.getStatusBarColor() == color) {
                    return;
                }
                window.setStatusBarColor(color);
            }
        }
    }

}
