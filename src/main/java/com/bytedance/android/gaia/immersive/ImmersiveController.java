/*
 * Makes an Activity's status bar immersive on Lollipop and later and keeps a placeholder view, a
 * strip standing in for the status bar, in step with it. The constructor copies an
 * ImmersiveConfig, and applyTransparentStatusBar must run first. It makes the bar transparent or
 * translucent, creates and colors the placeholder, and wraps the window callback so the
 * placeholder hides under FLAG_FULLSCREEN. wrapContent then stacks the placeholder above the
 * content, and applyWindowInsets or applyDefaultStyle strips the top inset from the content view.
 * The color setters feed updateStyle, which picks light or dark icons from the chosen color
 * resource.
 */
package com.bytedance.android.gaia.immersive;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.bytedance.android.gaia.R;
import com.bytedance.android.gaia.SlideBackConfig;
import com.bytedance.common.utility.StatusBarHelper;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class ImmersiveController {
  public static ChangeQuickRedirect quickRedirect;
  private static boolean initialized;
  private Activity activity;
  private int customColor;
  private int style;
  private View placeholderView;
  private boolean hasCustomColor;
  private boolean placeholderVisible;
  private boolean lightIcons;
  private boolean enabled;
  private boolean immersive;
  /**
   * Read once when the controller is built, so a later change of the default night mode is not
   * seen by updateStyle.
   */
  private boolean isNightMode = AppCompatDelegate.getDefaultNightMode() == 2;

  public ImmersiveController(Activity activity, ImmersiveConfig config) {
    this.activity = activity;
    this.style = config.style;
    this.hasCustomColor = config.hasCustomColor;
    this.customColor = config.customColor;
    this.placeholderVisible = config.placeholderVisible;
    this.lightIcons = config.lightIcons;
    this.enabled = config.enabled;
    this.immersive = config.immersive;
    // autoInit only sets the shared static flag; it runs none of the setup methods.
    if (config.autoInit) {
      markInitialized();
    }
  }

  private static void markInitialized() {
    if (!initialized) {
      initialized = true;
    }
  }

  public static boolean isLollipopOrLater() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
  }

  private boolean isImmersive() {
    PatchProxyResult proxyResult =
            PatchProxy.proxy(new Object[0], this, quickRedirect, false, 11417);
    if (proxyResult.isSupported) {
      return (Boolean) proxyResult.result;
    }
    // Every color and inset method checks this, so with immersive off or below Lollipop they do
    // nothing.
    if (!this.immersive || !isLollipopOrLater()) {
      return false;
    }
    return true;
  }

  public View wrapContent(View view) {
    View placeholder;
    PatchProxyResult proxyResult =
            PatchProxy.proxy(new Object[]{view}, this, quickRedirect, false, 11424);
    if (proxyResult.isSupported) {
      return (View) proxyResult.result;
    } else if ((placeholder = getPlaceholderView()) != null) {
      // stack the status bar placeholder above the content
      LinearLayout linearLayout = new LinearLayout(this.activity);
      linearLayout.setOrientation(LinearLayout.VERTICAL);
      // The placeholder may still belong to a layout from an earlier call, and addView throws for
      // a child that already has a parent, so it is detached first.
      ViewParent parent = placeholder.getParent();
      if (parent != null && (parent instanceof ViewGroup)) {
        ((ViewGroup) parent).removeView(placeholder);
      }
      // The placeholder gets exactly the status bar height, measured at wrap time, and the content
      // fills the rest of the column.
      linearLayout.addView(placeholder, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, StatusBarHelper.getStatusBarHeight(this.activity)));
      linearLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
      return linearLayout;
    } else {
      // Without a placeholder, because applyTransparentStatusBar has not run or the activity is
      // not immersive, the content is returned unwrapped.
      return view;
    }
  }

  public void ensureViewId(View view) {
    if (PatchProxy.proxy(new Object[]{view}, this, quickRedirect, false, 11425).isSupported) {
      return;
    }
    // -1 is View.NO_ID, so only views without an id get R.id.immersive_content, the id
    // applyDefaultStyle looks up; this must run before that call.
    if (view != null && view.getId() == -1) {
      view.setId(R.id.immersive_content);
    }
  }

  public void applyTransparentStatusBar() {
    if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 11423).isSupported) {
      return;
    }
    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        if (isImmersive()) {
          // Since M is lower than N and O, this test holds exactly on Marshmallow and later, and
          // Lollipop devices take the translucent fallback.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M || ((StatusBarHelper.supportsTransparentStatusBar() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)) {
            this.activity.getWindow().addFlags(Integer.MIN_VALUE);
            // This replaces rather than ORs the decor view's system UI flags, dropping any set
            // earlier; the coloring calls below run afterwards and can add the light status bar
            // bit back.
            this.activity.getWindow().getDecorView()
                    .setSystemUiVisibility(1280);
            this.activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
          } else {
            // fall back to a translucent status bar
            this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
          }
          // Each call makes a new placeholder, replacing the one that wrapContent and the
          // fullscreen listener use.
          this.placeholderView = new View(this.activity);
          this.placeholderView.setId(R.id.immersive_status_bar_placeholder);
          if (!this.placeholderVisible) {
            this.placeholderView.setVisibility(View.GONE);
          }
          // A custom color wins over the style resource; both paths go through updateStyle, which
          // may set the icon style.
          if (this.hasCustomColor) {
            setPlaceholderColor(this.customColor);
          } else {
            setPlaceholderColorRes(this.style);
          }
          // With enabled false, updateStyle does nothing, so the icon style comes straight from
          // the configured lightIcons.
          if (!this.enabled) {
            setLightStatusBar(this.lightIcons);
          }
          // hide the placeholder while the window is fullscreen
          this.activity.getWindow().setCallback(new ImmersiveWindowCallback(this.activity.getWindow().getCallback(), new ImmersiveWindowCallback.WindowAttributesListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public final void onLayoutParamsChanged(WindowManager.LayoutParams layoutParams) {
              if (PatchProxy.proxy(new Object[]{layoutParams}, this, quickRedirect, false, 11415).isSupported) {
                return;
              }
              // The new callback wraps the existing one, so earlier handlers still get every
              // event; this check runs on each later attribute change, while applyWindowInsets
              // covers a window that is already fullscreen.
              if ((layoutParams.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0) {
                if (ImmersiveController.this.placeholderView.getVisibility() != View.GONE) {
                  ImmersiveController.this.placeholderView.setVisibility(View.GONE);
                }
              } else if (ImmersiveController.this.placeholderVisible && ImmersiveController.this.placeholderView.getVisibility() != View.VISIBLE) {
                // Shown again only when the config allows a visible placeholder, so one hidden by
                // config stays hidden after fullscreen ends.
                ImmersiveController.this.placeholderView.setVisibility(View.VISIBLE);
              }
            }
          }));
        } else {
          // On Lollipop and later with immersive off, the window flag held in the sign bit
          // (Integer.MIN_VALUE) is cleared instead.
          this.activity.getWindow().clearFlags(Integer.MIN_VALUE);
        }
      }
    } catch (Throwable th) {
    }
  }

  public void applyDefaultStyle() {
    if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, 11418).isSupported) {
      // Uses the id that ensureViewId assigns, so the content view must carry
      // R.id.immersive_content for its insets to be handled.
      applyWindowInsets(R.id.immersive_content);
    }
  }

  public void applyWindowInsets(int id) {
    if (!PatchProxy.proxy(new Object[]{Integer.valueOf(id)}, this,
            quickRedirect, false, 11420).isSupported) {
      if (isImmersive()) {
        // The window callback reports only later changes, so a window already fullscreen here
        // hides the placeholder now.
        if ((this.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0
                && this.placeholderView != null && this.placeholderView.getVisibility() != View.GONE) {
          this.placeholderView.setVisibility(View.GONE);
        }

        final View fitsContentContainer = this.activity.findViewById(id);
        // If no view has this id, no listener is installed.
        if (fitsContentContainer != null) {
          ViewCompat.setOnApplyWindowInsetsListener(fitsContentContainer, new OnApplyWindowInsetsListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
              PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, windowInsetsCompat}, this,
                      quickRedirect, false, 11416);
              if (proxyResult.isSupported) {
                return (WindowInsetsCompat) proxyResult.result;
              }
              // drop the top inset; drop all insets when fullscreen with side insets
              boolean isFullscreen = (ImmersiveController.this.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
              boolean hasSideInsets = windowInsetsCompat.getSystemWindowInsetLeft() != 0 || windowInsetsCompat.getSystemWindowInsetRight() != 0;
              // Insets of left 0, top 63, right 0, bottom 126 become 0, 0, 0, 126; while
              // fullscreen with a left inset of 80, every side becomes 0.
              if (isFullscreen && hasSideInsets) {
                windowInsetsCompat = windowInsetsCompat.replaceSystemWindowInsets(0, 0, 0, 0);
              } else {
                windowInsetsCompat = windowInsetsCompat.replaceSystemWindowInsets(windowInsetsCompat.getSystemWindowInsetLeft(), 0, windowInsetsCompat.getSystemWindowInsetRight(), windowInsetsCompat.getSystemWindowInsetBottom());
              }
              return ViewCompat.onApplyWindowInsets(view, windowInsetsCompat);
            }
          });
          // With fitsSystemWindows on, the view applies the adjusted insets as padding, so the
          // content keeps its side and bottom padding but gains none at the top.
          fitsContentContainer.setFitsSystemWindows(true);
        }
      }
    }
  }

  public View getPlaceholderView() {
    return this.placeholderView;
  }

  public void setPlaceholderColorRes(int color) {
    if (PatchProxy.proxy(new Object[]{Integer.valueOf(color)}, this,
            quickRedirect, false, 11433).isSupported) {
      return;
    }
    if (isImmersive()) {
      // The argument is a color resource id, stored as the style so updateStyle can match it; when
      // not immersive, not even the id is kept.
      this.style = color;
      updateStyle();
      View view = this.placeholderView;
      if (view != null && this.activity.getBaseContext() != null) {
        // The resource is resolved through the base context; with no placeholder or no base
        // context, only the style and icons are updated.
        this.placeholderView.setBackgroundColor(this.activity.getBaseContext().getResources().getColor(color));
      }
    }
  }

  public void setPlaceholderColor(int color) {
    if (PatchProxy.proxy(new Object[]{Integer.valueOf(color)}, this,
            quickRedirect, false, 11434).isSupported) {
      return;
    }
    if (isImmersive()) {
      this.customColor = color;
      // Once set, hasCustomColor stays true; updateStyle reads only style, so the icon style
      // follows the last resource, not this color.
      this.hasCustomColor = true;
      updateStyle();
      View view = this.placeholderView;
      if (view != null) {
        view.setBackgroundColor(color);
      }
    }
  }

  private void updateStyle() {
    if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 11429).isSupported) {
      return;
    }
    if (this.enabled) {
      // Night mode, or any of the five dark styles, clears the light status bar bit; only
      // status_bar_light sets it, and any other resource leaves the bar as it is. Nothing happens
      // when enabled is false.
      if (this.isNightMode) {
        setLightStatusBar(false);
        return;
      } else if (this.style == R.color.status_bar_dark || this.style == R.color.status_bar_dark_primary || this.style == R.color.status_bar_dark_secondary || this.style == R.color.status_bar_dark_tertiary || this.style == R.color.status_bar_dark_quaternary) {
        setLightStatusBar(false);
        return;
      } else if (this.style == R.color.status_bar_light) {
        setLightStatusBar(true);
        return;
      } else {
        return;
      }
    } else {
      return;
    }
  }

  public void setLightStatusBar(boolean light) {
    if (PatchProxy.proxy(new Object[]{new Byte(light ? (byte) 1 : (byte) 0)}, this,
            quickRedirect, false, 11427).isSupported) {
      return;
    }
    applyLightStatusBar(this.activity.getWindow(), light);
  }

  public static void applyLightStatusBar(Window window, boolean lightStyle) {
    if (!PatchProxy.proxy(new Object[]{window, new Byte(lightStyle ? (byte) 1 : (byte) 0)}, null,
            quickRedirect, true, 11431).isSupported && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      int flags = window.getDecorView().getSystemUiVisibility();
      // 8192 is the light status bar flag
      window.getDecorView().setSystemUiVisibility(lightStyle ? flags | 8192 : flags & -8193);
      // Where StatusBarHelper reports ROM support, its dark-icon handling runs on top of the
      // platform flag; below Marshmallow, neither runs.
      if (StatusBarHelper.supportsRomDarkStatusBar()) {
        StatusBarHelper.setRomStatusBarDarkIcons(lightStyle, window);
      }
    }
  }

  /**
   * Defaults for ImmersiveController's settings; the outer class reads these private fields
   * directly, and nothing here changes them after construction.
   */
  public static class ImmersiveConfig {
    private boolean autoInit;
    private boolean enabled;
    private boolean hasCustomColor;
    private boolean immersive;
    private boolean lightIcons;
    private boolean placeholderVisible;
    private int customColor;
    private int style;

    public ImmersiveConfig() {
      // Marshmallow and later default to the light style with lightIcons true; older devices
      // default to the dark style with lightIcons false.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        this.style = R.color.status_bar_light;
        this.lightIcons = true;
      } else {
        this.style = R.color.status_bar_dark;
        this.lightIcons = false;
      }
      this.placeholderVisible = true;
      // Style-driven icon updates are on only when SlideBackConfig reports its feature off.
      this.enabled = !SlideBackConfig.INSTANCE.getEnabled();
      this.autoInit = true;
      this.immersive = true;
    }
  }
}
