/*
 * Applies a red translucent status bar to an activity whose content is a bare FrameLayout. It
 * checks the three effects that StatusBarHelper.applyTranslucentStatusBar leaves: the window's
 * translucent status flag, a red view added as the decor view's last child at the status bar's
 * height, and fits-system-windows set on the page so its content stays clear of that bar.
 */
package com.bytedance.ies.uikit.statusbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatusBarHelperTest {

  @Test
  public void translucentStatusBarGetsAColoredViewOfItsHeight() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    FrameLayout page = new FrameLayout(activity);
    activity.setContentView(page);

    StatusBarHelper.applyTranslucentStatusBar(activity, Color.RED);

    assertTrue((activity.getWindow().getAttributes().flags
        & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0);
    ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
    // The coloured view is taken as the decor view's last child, so it has to be added after any
    // other children.
    View bar = decor.getChildAt(decor.getChildCount() - 1);
    assertEquals(Color.RED, ((ColorDrawable) bar.getBackground()).getColor());
    // getStatusBarHeight gives the expected height, so this check holds for whatever value it
    // returns under Robolectric.
    assertEquals(StatusBarHelper.getStatusBarHeight(activity), bar.getLayoutParams().height);
    assertTrue(page.getFitsSystemWindows());
  }
}
