/*
 * Robolectric tests for SlideBackFrame and the SSMvpActivity lifecycle. PageActivity wraps its
 * inflated layout in a SlideBackFrame and writes each init hook into the static CALLS list.
 * RecordingPresenter writes its resume and destroy calls into the same list, so one list shows the
 * interleaved order. The tests check that order, that a float view is added hidden, and that a
 * left-edge swipe on a frame from SlideBackHelper slides the page off and finishes the activity.
 */
package com.bytedance.android.gaia.activity.slideback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.bytedance.android.gaia.activity.mvp.SSMvpActivity;
import com.bytedance.frameworks.base.mvp.BasePresenter;
import com.quatetix.xiaohe.app_doctor.layout.SlideBackHelper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SlideBackTest {

    /**
     * Static, so it is shared by every activity and test in the class; the test that asserts on it
     * clears it first.
     */
    static final List<String> CALLS = new ArrayList<>();

    public static class RecordingPresenter extends BasePresenter {
        RecordingPresenter(Context context) {
            super(context);
        }

        @Override
        public void onResume() {
            CALLS.add("presenter.onResume");
        }

        @Override
        public void onDestroy() {
            CALLS.add("presenter.onDestroy");
        }
    }

    public static class PageActivity extends SSMvpActivity<RecordingPresenter> {
        SlideBackFrame slideView;

        @Override
        public RecordingPresenter createPresenter(Context context) {
            return new RecordingPresenter(context);
        }

        @Override
        public void preInit() {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        }

        @Override
        public int getContentViewLayoutId() {
            // This layout's root is a TextView with id text1, which the test finds as the frame's
            // slideable view.
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public View wrapContentView(View view) {
            // Kept in a field so the test can reach the frame and its parent.
            slideView = new SlideBackFrame(this);
            slideView.addView(view);
            return slideView;
        }

        @Override
        public void initViews() {
            CALLS.add("initViews");
        }

        @Override
        public void initData() {
            CALLS.add("initData");
        }

        @Override
        public void initListeners() {
            CALLS.add("initListeners");
        }

        @Override
        public void startTasks() {
            CALLS.add("startTasks");
        }
    }

    @Test
    public void mvpActivityBuildsWrappedContentAndDrivesPresenter() {
        CALLS.clear();
        ActivityController<PageActivity> controller = Robolectric.buildActivity(PageActivity.class).setup();
        PageActivity activity = controller.get();

        // The frame sits directly in the content container, so wrapContentView's result is what
        // becomes the content view.
        assertEquals(android.R.id.content, ((View) activity.slideView.getParent()).getId());
        assertEquals(android.R.id.text1, activity.slideView.getSlideableView().getId());
        // Pause and stop add nothing to CALLS; only resume and destroy reach the presenter.
        controller.pause().stop().destroy();
        assertEquals(List.of("initViews", "initData", "initListeners", "startTasks", "presenter.onResume",
                "presenter.onDestroy"), CALLS);
    }

    @Test
    public void slideFloatsViewIsAddedHiddenToTheFrame() {
        PageActivity activity = Robolectric.buildActivity(PageActivity.class).setup().get();
        SlideBackFrame slide = new SlideBackFrame(activity);
        // The proxy answers any SlideFloat call with a new empty IFloatView built from its first
        // argument as a Context, so addFloatView gets a plain view.
        slide.slideHelper.slideFloat = (SlideFloat) Proxy.newProxyInstance(SlideFloat.class.getClassLoader(),
                new Class<?>[]{SlideFloat.class}, (proxy, method, args) -> new IFloatView((Context) args[0]) {});
        slide.slideHelper.addFloatView(activity);

        assertEquals(slide, slide.getFloatView().getParent());
        // The float view starts GONE.
        assertEquals(View.GONE, slide.getFloatView().getVisibility());
    }

    @Test
    public void edgeSwipeOnTheSlideBackHelperFrameClosesTheActivity() {
        PageActivity activity = Robolectric.buildActivity(PageActivity.class).setup().get();
        View page = new View(activity);
        SlideBackFrame slide = SlideBackHelper.createSlideBackView(activity, page, null);
        // A 400×800 layout gives the swipe a width to measure against.
        slide.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        slide.layout(0, 0, 400, 800);

        long t = SystemClock.uptimeMillis();
        // The touch goes down at x=5, at the left edge.
        slide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 300, 0));
        // Seven moves, 10 ms apart, at x = 40, 80 … 280; the last is 70% of the 400 px width.
        for (int x = 40; x <= 280; x += 40) {
            t += 10;
            slide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, 300, 0));
        }
        slide.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 280, 300, 0));
        // Lifting the finger does not finish the activity at once; finishing waits for the settle
        // animation.
        assertFalse(activity.isFinishing());
        // Running 2 s of main-looper time lets the settle run, and a final computeScroll applies
        // the end position.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        slide.computeScroll();

        // A left of 400 means the page has moved a full width, off screen.
        assertEquals(400, page.getLeft());
        assertTrue(activity.isFinishing());
    }
}
