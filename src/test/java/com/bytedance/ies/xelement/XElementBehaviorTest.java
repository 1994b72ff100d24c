/*
 * Registers the behaviors from XElementBehavior with LynxEnv and builds UIs for their tags with a
 * fresh LynxContext, to check which view each tag gives. Three cases then work one element each
 * through its view: the picker column's scroll and snap after a drag, the input's handling of a
 * mention span under the cursor and on backspace, and the lottie element loading JSON, playing and
 * sending its start event. Each case adds the behaviors itself first, because viewFor looks tags
 * up in LynxEnv.
 */
package com.bytedance.ies.xelement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.bytedance.ies.xelement.banner.BannerViewPager;
import com.bytedance.ies.xelement.blockevent.LynxBlockTouchView;
import com.bytedance.ies.xelement.text.inlinetext.LynxInlineTextShadowNode;
import com.zenlafen.react.bridge.JavaOnlyMap;
import com.zenlafen.tasm.LynxEnv;
import com.zenlafen.tasm.behavior.Behavior;
import com.zenlafen.tasm.behavior.LynxContext;
import com.zenlafen.tasm.behavior.XElementBehavior;
import com.zenlafen.tasm.behavior.ui.LynxUI;
import com.zenlafen.tasm.behavior.ui.view.AndroidView;
import android.text.Selection;
import android.text.Spanned;
import android.view.KeyEvent;
import com.bytedance.ies.xelement.input.mention.MentionSpan;
import com.bytedance.ies.xelement.pickview.adapter.ListWheelAdapter;
import com.bytedance.ies.xelement.pickview.view.WheelView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XElementBehaviorTest {

  /**
   * Looks the tag up in LynxEnv, so the behaviors must have been added first.
   */
  private View viewFor(String tag) {
    LynxContext context = new LynxContext(RuntimeEnvironment.getApplication());
    return LynxEnv.inst().getBehavior(tag).createUI(context).getView();
  }

  @Test
  public void registeredTagsCreateTheirViews() {
    List<Behavior> behaviors = new XElementBehavior().create();
    LynxEnv.inst().addBehaviors(behaviors);
    // Every tag makes either a UI with its view or, for inline text parts, a layout node.
    for (Behavior behavior : behaviors) {
      LynxUI<?> ui = behavior.createUI(new LynxContext(RuntimeEnvironment.getApplication()));
      // The behavior's name is the failure message, so a failing tag is named in the report.
      assertTrue(behavior.getName(),
          ui != null ? ui.getView() != null : behavior.createShadowNode() != null);
    }

    assertTrue(viewFor("x-text") instanceof TextView);
    assertTrue(viewFor("x-input") instanceof EditText);
    assertTrue(viewFor("lottie-view") instanceof LynxLottieAnimationView);
    assertTrue(viewFor("x-viewpager-ng") instanceof ViewPager);
    assertTrue(viewFor("x-swiper") instanceof BannerViewPager);
    assertTrue(viewFor("x-overlay") instanceof AndroidView);
    View blocker = viewFor("x-block-touch");
    assertTrue(blocker instanceof LynxBlockTouchView.BlockTouchView);
    // The blocker consumes a plain down event by returning true, so the touch goes no further.
    assertTrue(blocker.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)));
    // Inline text has no view of its own, only a layout node.
    assertNull(LynxEnv.inst().getBehavior("x-inline-text").createUI(null));
    assertTrue(LynxEnv.inst().getBehavior("x-inline-text").createShadowNode()
        instanceof LynxInlineTextShadowNode);
  }

  @Test
  public void pickerColumnSnapsToTheNearestValueAfterADrag() throws Exception {
    LynxEnv.inst().addBehaviors(new XElementBehavior().create());
    WheelView wheel = (WheelView) viewFor("x-picker-view-column");
    // Five values at indices 0 to 4, so a result of 2 is the third one, "c".
    wheel.setAdapter(new ListWheelAdapter(Arrays.asList("a", "b", "c", "d", "e")));
    AtomicInteger selected = new AtomicInteger(-1);
    // Records the index the wheel reports once it settles; -1 means nothing has been selected yet.
    wheel.setOnItemSelectedListener(selected::set);

    // A slow drag up by 1.6 rows, then release: the wheel settles on the third value.
    float drag = wheel.getItemHeight() * 1.6f;
    wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 500, 0));
    // The events are 2000 ms apart, and the release comes at the move's position, which leaves no
    // speed to fling with, so the wheel only snaps.
    wheel.onTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_MOVE, 0, 500 - drag, 0));
    wheel.onTouchEvent(MotionEvent.obtain(0, 4000, MotionEvent.ACTION_UP, 0, 500 - drag, 0));
    // Snapping runs as posted animation, so the loop sleeps and idles the main looper up to 300
    // times, about three seconds, until a selection arrives.
    for (int i = 0; i < 300 && selected.get() < 0; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertEquals(2, selected.get());
    // 1.6 rows rounds to 2, so the settled scroll is two item heights, with 1 px allowed for the
    // int conversion.
    assertEquals(2 * (int) wheel.getItemHeight(), wheel.getTotalScrollY(), 1);
  }

  @Test
  public void backspaceInAnInputSelectsAMentionWholeBeforeDeletingIt() {
    LynxEnv.inst().addBehaviors(new XElementBehavior().create());
    EditText input = (EditText) viewFor("x-input");
    input.setText("hi @amy");
    // The span covers characters 3 to 7, the @ and the name, and excludes both ends, so text typed
    // at its edges does not extend it.
    input.getText().setSpan(new MentionSpan("amy", "@"), 3, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    // The cursor cannot rest inside the mention: it moves to the nearer edge.
    input.setSelection(6);
    // Position 6 is one step from 7 and three from 3, so the cursor moves to 7.
    assertEquals(7, Selection.getSelectionEnd(input.getText()));

    // The first backspace deletes nothing; instead it selects the whole mention, from 3 to 7, and
    // leaves the text as it was.
    input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    assertEquals("hi @amy", input.getText().toString());
    assertEquals(3, input.getSelectionStart());
    assertEquals(7, input.getSelectionEnd());
  }

  @Test
  public void lottieViewPlaysItsJsonAndTellsThePage() throws Exception {
    LynxEnv.inst().addBehaviors(new XElementBehavior().create());
    LynxContext context = new LynxContext(RuntimeEnvironment.getApplication());
    LynxLottieView lottie = (LynxLottieView) LynxEnv.inst().getBehavior("lottie-view").createUI(context);
    List<String> events = new ArrayList<>();
    // Collects the name of each event the element sends to the page.
    context.o().setListener(event -> events.add(event.getName()));
    // The page listens for start, so the element may send that event.
    lottie.setEvents(Collections.singletonMap("start", (Object) true));
    lottie.setJson("{\"v\":\"5.5.2\",\"fr\":30,\"ip\":0,\"op\":60,\"w\":100,\"h\":100,\"layers\":[]}");
    // The JSON is parsed off the main thread, so the loop waits, up to about three seconds, until
    // a composition is set on the view.
    for (int i = 0; i < 300 && lottie.getView().getComposition() == null; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }

    // Shown on screen, as the page's view tree would show it.
    lottie.getView().onVisibilityAggregated(true);
    List<Object> replies = new ArrayList<>();
    // play answers through its callback, and its first argument, 0, is what the page gets back.
    lottie.play(new JavaOnlyMap(), args -> replies.add(args[0]));
    assertEquals(Arrays.asList((Object) 0), replies);
    assertTrue(lottie.getView().isAnimating());
    // start is the only event sent, and it is sent once.
    assertEquals(Arrays.asList("start"), events);
  }
}
