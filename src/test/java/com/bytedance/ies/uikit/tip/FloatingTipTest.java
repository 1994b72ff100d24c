/*
 * Shows two FloatingTips of 1000 ms each on one activity, one right after the other, and checks
 * that the second waits until the first has hidden.
 */
package com.bytedance.ies.uikit.tip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.bytedance.uikit.resources.R;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FloatingTipTest {

  @Test
  public void tipsShowOneAtATimeAndHideAfterTheirDuration() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    FloatingTip first = new FloatingTip(activity).setDuration(1000);
    FloatingTip second = new FloatingTip(activity).setDuration(1000);
    // The second tip is asked to show right after the first, so it is held back instead of being
    // shown over it.
    first.show("Saved", 0);
    second.show("Sent", 0);
    // Runs the work that both show calls posted to the main looper.
    shadowOf(Looper.getMainLooper()).idle();

    assertTrue(first.isShowing());
    assertFalse(second.isShowing());
    View content = first.getAnchorView();
    assertEquals("Saved", ((TextView) content.findViewById(R.id.tip_text)).getText().toString());
    // Passing 0 as the second argument to show leaves the icon view gone.
    assertEquals(View.GONE, content.findViewById(R.id.tip_icon).getVisibility());

    // After its duration and the exit slide, the first tip is gone and the queued one shows.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
    // 1400 ms covers the 1000 ms duration and leaves 400 ms for the exit slide.
    assertFalse(first.isShowing());
    assertTrue(second.isShowing());
  }
}
