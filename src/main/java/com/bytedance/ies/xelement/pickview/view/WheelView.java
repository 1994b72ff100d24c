/*
 * Draws adapter values as centred text rows and turns touches into a scroll offset. The state is a
 * start index, initPosition, plus totalScrollY in pixels. The current value and the drawn rows
 * both come from these two, and loop mode wraps indices around the count. A drag changes
 * totalScrollY directly. Flings and snaps run as tasks on one shared scheduler thread, and each
 * new touch, fling or snap cancels the task that is running first.
 */
package com.bytedance.ies.xelement.pickview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.bytedance.ies.xelement.pickview.adapter.WheelAdapter;
import com.bytedance.ies.xelement.pickview.gesture.FlingGestureListener;
import com.bytedance.ies.xelement.pickview.task.FlingTask;
import com.bytedance.ies.xelement.pickview.task.SnapTask;
import com.bytedance.ies.xelement.pickview.task.WheelHandler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * A wheel of values: dragged or flung, it scrolls and then snaps to the nearest value, which it
 * reports as selected. FlingTask and SnapTask move it off the main thread; WheelHandler redraws,
 * snaps after a fling and reports the selection on the main thread.
 */
public class WheelView extends View {
    public enum ACTION {
        /**
         * onTouchEvent passes DAGGLE when a drag ends; smoothScroll accepts the action, but the
         * snap distance it computes does not depend on it.
         */
        CLICK, FLING, DAGGLE
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    /**
     * onMeasure makes the view exactly this many rows tall, and onDraw paints this many rows plus
     * one, so a row entering at the edge is drawn too.
     */
    private static final int VISIBLE_ITEMS = 5;

    /**
     * getHandler returns this WheelHandler and not the handler of an attached window, so calls
     * made through getHandler reach it even before the view is attached.
     */
    private final Handler handler = new WheelHandler(this);
    private final GestureDetector gestureDetector;
    // One timer thread serves every wheel, so columns built and dropped with their pages leave no
    // thread behind.
    private static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Twice the text size; all scrolling, snapping and drawing is measured in these rows. For
     * example, 42px text gives 84px rows.
     */
    private final float itemHeight;
    /**
     * The fling or snap task now running for this wheel; cancelFuture stops it before another one
     * is scheduled.
     */
    private ScheduledFuture<?> future;
    private WheelAdapter adapter;
    private OnItemSelectedListener listener;
    private boolean loop;
    private int initPosition;
    /**
     * Pixels scrolled away from initPosition, positive when the content moves up; it is never
     * wrapped, so it can run past the item range.
     */
    private int totalScrollY;
    private float lastY;

    public WheelView(Context context) {
        super(context);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
            context.getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        itemHeight = textPaint.getTextSize() * 2;
        gestureDetector = new GestureDetector(context, new FlingGestureListener(this));
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public boolean isLoop() {
        return loop;
    }

    public void setCurrentItem(int index) {
        // Clearing the offset puts index itself under the middle line.
        initPosition = index;
        totalScrollY = 0;
        invalidate();
    }

    /** The value under the middle line, from the start position and the distance scrolled. */
    public int getCurrentItem() {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        // With 84px rows, scrolling 130px is 1.55 rows, which rounds to 2. From initPosition 3
        // that gives 5: with loop and 4 items it wraps to 1, without loop it clamps to 3.
        int index = initPosition + Math.round(totalScrollY / itemHeight);
        return loop ? Math.floorMod(index, count) : Math.max(0, Math.min(count - 1, index));
    }

    public int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    public float getItemHeight() {
        return itemHeight;
    }

    public int getInitPosition() {
        return initPosition;
    }

    public int getTotalScrollY() {
        return totalScrollY;
    }

    public void setTotalScrollY(int totalScrollY) {
        this.totalScrollY = totalScrollY;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    public void cancelFuture() {
        if (future != null && !future.isCancelled()) {
            // Cancelling with interrupt keeps the periodic task from running again.
            future.cancel(true);
            future = null;
        }
    }

    /** Starts a fling at the given velocity in pixels per second. */
    public void scrollBy(float velocityY) {
        cancelFuture();
        // Runs the fling every 5 ms, starting now, on the shared thread until it is cancelled.
        future = executor.scheduleWithFixedDelay(new FlingTask(this, velocityY), 0, 5, TimeUnit.MILLISECONDS);
    }

    /** Moves the wheel the rest of the way to the nearest value. */
    public void smoothScroll(ACTION action) {
        cancelFuture();
        // floorMod keeps the offset non-negative for upward and downward scrolls alike. With 84px
        // rows, -100 gives 68, which is past half a row, so the distance is +16. An offset of 30
        // is at most half a row, so the distance is -30.
        int offset = Math.floorMod(totalScrollY, (int) itemHeight);
        int distance = offset > itemHeight / 2 ? (int) itemHeight - offset : -offset;
        future = executor.scheduleWithFixedDelay(new SnapTask(this, distance), 0, 10, TimeUnit.MILLISECONDS);
    }

    public void onItemSelected() {
        if (listener != null) {
            listener.onItemSelected(getCurrentItem());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width follows the parent's spec, while the height ignores the spec and is always
        // five rows.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
            (int) (itemHeight * VISIBLE_ITEMS));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        float scrolled = totalScrollY / itemHeight;
        // floor makes the row partly scrolled past still count. For example, initPosition 3 with
        // 1.5 rows scrolled gives rows 2 through 7.
        int first = initPosition + (int) Math.floor(scrolled) - VISIBLE_ITEMS / 2;
        for (int i = first; i <= first + VISIBLE_ITEMS; i++) {
            int index = loop ? Math.floorMod(i, count) : i;
            // Without loop, indices past either end are skipped and leave blank rows.
            if (index < 0 || index >= count) {
                continue;
            }
            // Each row sits as many rows from the middle as its index is from the current
            // fractional position.
            float y = centerY + (i - initPosition - scrolled) * itemHeight;
            // Only the row within half a row of the middle line is drawn black.
            textPaint.setColor(Math.abs(y - centerY) < itemHeight / 2 ? Color.BLACK : Color.GRAY);
            canvas.drawText(String.valueOf(adapter.getItem(index)), getWidth() / 2f,
                y - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the detector consumes an event, the switch below is skipped, so no drag step or
        // snap runs for it.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Touching the wheel stops any fling or snap in progress.
                cancelFuture();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen Y is used here, so moving the finger up 30px adds 30 to totalScrollY.
                totalScrollY += (int) (lastY - event.getRawY());
                lastY = event.getRawY();
                invalidate();
                break;
            default:
                // Up, cancel and any other action snap the wheel to the nearest row.
                smoothScroll(ACTION.DAGGLE);
                break;
        }
        return true;
    }
}
