/*
 * Lets a page be dragged off to the right from the left edge, and reports its position as a ratio
 * of the frame's width. Touch events go to the SlideBackController and then to a ViewDragHelper.
 * Its DragCallback captures the first non-float child only on an edge drag, keeps it inside the
 * frame, and on release settles it fully out or back. Every position change becomes slideOffset
 * and goes to the SlideListeners, and onLayout places the page at that offset so a relayout keeps
 * it where the drag left it.
 */
package com.bytedance.android.gaia.activity.slideback;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Slide-back frame: its first child (the page) is dragged right from the left edge; a release past
 * half the width or a fling to the right slides it out, and the listeners see the ratio reach 1.
 */
public class SlideBackFrame extends SlideBackLayout {
    private final ViewDragHelper dragHelper;
    private final List<SlideListener> listeners = new ArrayList<>();
    private boolean slideable = true;
    private float slideOffset;
    private View previousSnapshot;

    public SlideBackFrame(Context context) {
        super(context, null, 0);
        // The controller gets a back-reference to this frame, which it drives through
        // setSlideOffset and onSlideFinished.
        slideHelper = new SlideBackController();
        slideHelper.slideLayout = this;
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public void setEdgeSize(int size) {
        dragHelper.setEdgeSize(size);
    }

    public void setSlideable(boolean slideable) {
        this.slideable = slideable;
    }

    public void addSlideListener(SlideListener listener) {
        listeners.add(listener);
    }

    @Override
    public boolean canSlide() {
        return slideable;
    }

    @Override
    public float getSlideOffset() {
        return slideOffset;
    }

    @Override
    public void setSlideOffset(float offset) {
        View page = getSlideableView();
        if (page != null) {
            // offsetLeftAndRight takes a delta, so subtracting the current left lands the page at
            // offset times width. On a frame 1080 wide, 0.5 puts it at 540 wherever it was.
            page.offsetLeftAndRight((int) (offset * getWidth()) - page.getLeft());
        }
        // Listeners are told even when there is no page, with a null view.
        dispatchOffset(page, offset);
    }

    @Override
    public View getSlideableView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The page is the first child that lacks SlideLayoutParams or is not a float view. If
            // only float views exist, there is no page.
            if (!(child.getLayoutParams() instanceof SlideLayoutParams) || !((SlideLayoutParams) child.getLayoutParams()).isFloatView) {
                return child;
            }
        }
        return null;
    }

    @Override
    void onSlideFinished() {
        // A finished slide is reported as ratio 1, whatever the last drag position was.
        dispatchOffset(getSlideableView(), 1.0f);
    }

    @Override
    public View getPreviousSnapshotView() {
        return previousSnapshot;
    }

    @Override
    public void addSnapshotView(View snapshotView) {
        previousSnapshot = snapshotView;
    }

    private void dispatchOffset(View page, float offset) {
        slideOffset = offset;
        // Iterating a copy lets a listener add or remove listeners during the callback.
        for (SlideListener listener : new ArrayList<>(listeners)) {
            listener.onSlide(page, offset);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new SlideLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new SlideLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Returning false for other params makes addView convert them through
        // generateLayoutParams.
        return p instanceof SlideLayoutParams;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Takes the spec sizes whatever their mode, and measures children with no padding.
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            child.measure(getChildMeasureSpec(widthMeasureSpec, 0, lp.width), getChildMeasureSpec(heightMeasureSpec, 0, lp.height));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View page = getSlideableView();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only the page is shifted. Float views and any other children stay at 0.
            int x = child == page ? (int) (slideOffset * getWidth()) : 0;
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Cancelling drops any drag in progress when sliding is turned off midway.
        if (!slideable) {
            dragHelper.cancel();
            return false;
        }
        slideHelper.handleActionDown(ev);
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!slideable) {
            return super.onTouchEvent(ev);
        }
        slideHelper.handleTouchEvent(ev);
        dragHelper.processTouchEvent(ev);
        // Claims the whole gesture so the helper keeps receiving moves.
        return true;
    }

    @Override
    public void computeScroll() {
        // Each frame advances the settle animation until the page comes to rest.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // A plain touch never captures; only onEdgeDragStarted does, so a drag must begin at
            // the left edge.
            return false;
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            View page = getSlideableView();
            if (page != null) {
                dragHelper.captureChildView(page, pointerId);
            }
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // On a frame 1080 wide, a left of -20 becomes 0 and 1200 becomes 1080.
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A non-zero range lets the helper treat horizontal moves as drags of the captured
            // page.
            return getWidth();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // A left of 270 on a frame 1080 wide gives 0.25. A zero width gives 0 instead of
            // dividing by zero.
            dispatchOffset(changedView, getWidth() == 0 ? 0 : (float) left / getWidth());
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            for (SlideListener listener : new ArrayList<>(listeners)) {
                listener.onRelease(releasedChild, xvel > 0);
            }
            // Any rightward fling slides out, and so does a position past half. On a frame 1080
            // wide, a left of 600 with no velocity settles at 1080, while a left of 500 with
            // velocity -100 returns to 0.
            boolean out = xvel > 0 || releasedChild.getLeft() > getWidth() / 2;
            dragHelper.settleCapturedViewAt(out ? getWidth() : 0, 0);
            // Starts the computeScroll loop that drives the settle.
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            for (SlideListener listener : new ArrayList<>(listeners)) {
                listener.onDragStateChanged(state);
            }
        }
    }
}
