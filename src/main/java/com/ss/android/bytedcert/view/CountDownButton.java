/*
 * Draws a square button with a circular countdown: a filled background with a circle cut out of
 * the middle, a fixed 330-degree track around that circle, and a progress arc. The progress arc's
 * sweep is remainingValue / maxValue of the track. start posts tickRunnable on the main looper
 * every 10 ms. Each tick subtracts the elapsed seconds from remainingValue and invalidates, and
 * onDraw clamps the value into 0..maxValue before drawing. stop and onDetachedFromWindow remove
 * every pending tick. The circle radius comes from ScreenUtils on each draw, and a change in it is
 * reported through OnSizeChangedListener.
 */
package com.ss.android.bytedcert.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.android.bytedcert.ResourceIds;
import com.ss.android.bytedcert.manager.AutoTestManager;
import com.ss.android.bytedcert.utils.ScreenUtils;

public class CountDownButton extends AppCompatButton {
    public static ChangeQuickRedirect quickRedirect;
    private float progressLineWidth = 2;
    private int progressBgColor;
    private int progressColor;
    private Paint progressPaint;
    private Paint clearPaint;
    private Rect drawingRect;
    private final Path arcPath = new Path();
    private OnSizeChangedListener sizeChangedListener;
    private float lastDensity;
    private RectF arcRect;
    private float progressGap;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Counts down by wall-clock time, not by number of ticks, so a late tick still subtracts the
     * true elapsed time; e.g. a tick 250 ms after the previous one turns 10 into 9.75.
     */
    private final Runnable tickRunnable = new Runnable() {

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 61284).isSupported) {
                return;
            }
            long now = System.currentTimeMillis();
            long passed = now - lastTickTime;
            lastTickTime = now;

            remainingValue = remainingValue - (float) passed / 1000;
            postInvalidate();
            // Rescheduling stops once the value reaches or passes zero; onDraw clamps a negative
            // result back to 0.
            if (remainingValue > 0) {
                handler.postDelayed(this, 10);
            }
        }
    };
    /**
     * Time of the previous tick; start sets it so the first tick measures from the moment the
     * countdown begins.
     */
    private long lastTickTime;
    private float maxValue = 10;
    /**
     * Seconds left, written by tickRunnable and the setters and read and clamped in onDraw.
     */
    private volatile float remainingValue = maxValue;
    private final float initialValue = 10;
    /**
     * Last value passed to start, initially -1; a repeat call with the same value returns early,
     * so a running countdown is not restarted.
     */
    private int currentValue = -1;
    /**
     * Fill colour for the area around the circle; null means transparent.
     */
    private Integer bgColor = null;

    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 61292).isSupported) {
            return;
        }
        // Removes every callback and message on this handler, which halts tickRunnable but leaves
        // remainingValue and currentValue as they were.
        handler.removeCallbacksAndMessages(null);
    }

    public void start(int progress) {
        if (PatchProxy.proxy(new Object[] { new Integer(progress) }, this, quickRedirect, false, 61287).isSupported) {
            return;
        }
        if (currentValue == progress) {
            return;
        }
        currentValue = progress;
        // The arc jumps to the given value before the first tick; with the default maxValue of 10,
        // start(10) draws a full arc that shrinks to nothing over about ten seconds.
        setRemainingValue(progress);
        lastTickTime = System.currentTimeMillis();
        handler.postDelayed(tickRunnable, 10);
    }

    public void setRemainingValue(int remainingValue) {
        if (PatchProxy.proxy(
                    new Object[] { new Integer(remainingValue) }, this, quickRedirect, false, 61289).isSupported) {
            return;
        }
        this.remainingValue = remainingValue;
        postInvalidate();
    }

    public void setTotalValue(int totalValue) {
        if (PatchProxy.proxy(
                    new Object[] { new Integer(totalValue) }, this, quickRedirect, false, 61291).isSupported) {
            return;
        }
        // Sets the scale and the remaining value together, so the arc is full right after this
        // call.
        this.remainingValue = maxValue = totalValue;
        postInvalidate();
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 61294).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        handler.removeCallbacksAndMessages(null);
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructor for inflation
     */
    public CountDownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[] { context, attrs }, this, quickRedirect, false, 61286).isSupported) {
            return;
        }
        TypedArray a =
                getContext().obtainStyledAttributes(attrs, ResourceIds.styleable.CountDownButton);
        // Both ring colours default to white when the layout does not set them.
        progressBgColor = a.getColor(ResourceIds.styleable.CountDownButton_progressBgColor, Color.WHITE);
        progressColor = a.getColor(ResourceIds.styleable.CountDownButton_progressColor, Color.WHITE);
        a.recycle();

        progressGap = ScreenUtils.dp2px(getContext(), 4.0F);
        drawingRect = new Rect();
        progressPaint = new Paint();

        clearPaint = new Paint();
        clearPaint.setAntiAlias(true);
        clearPaint.setAlpha(0);
        // A shape drawn with this paint has alpha 0: below Lollipop it uses CLEAR mode, otherwise
        // SRC_IN mode.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(
                    new Object[] { new Integer(widthMeasureSpec), new Integer(heightMeasureSpec) },
                    this, quickRedirect, false, 61288).isSupported) {
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        // Squares the view to its larger measured side, e.g. 120 x 80 becomes 120 x 120.
        if (w > h) {
            h = w;
        } else if (w < h) {
            w = h;
        }
        setMeasuredDimension(w, h);

    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[] { canvas }, this, quickRedirect, false, 61293).isSupported) {
            return;
        }
        getDrawingRect(drawingRect);
        int centerX = drawingRect.centerX();
        int centerY = drawingRect.centerY();
        // In auto-test mode the circle is raised to 74% of the vertical centre, e.g. centerY 200
        // becomes 148.
        if (AutoTestManager.getInstance().isAutoTest()) {
            centerY = (int) (drawingRect.centerY() * 0.74);
        }
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(bgColor != null ? bgColor : Color.TRANSPARENT);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressLineWidth);
        float d = ScreenUtils.getCircleRadius(getContext());
        // lastDensity is stored only when a listener exists, so a listener set later is still
        // notified on its next draw.
        if (lastDensity != d) {
            if (sizeChangedListener != null) {
                this.lastDensity = d;
                sizeChangedListener.onSizeChanged();
            }
        }
        progressPaint.setStyle(Paint.Style.FILL);
        // Fills the whole view with bgColor, then draws the disc of radius d with clearPaint over
        // it.
        canvas.drawRect(drawingRect, progressPaint);
        canvas.drawCircle(centerX, centerY, d, clearPaint);

        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressBgColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressLineWidth);
        // The track radius lies outside the disc by half the stroke plus progressGap, so the
        // stroke stays off the cut-out; e.g. d 300, stroke 2 and gap 12 give 313.
        d = d + progressLineWidth / 2 + progressGap;
        if (arcRect == null) {
            arcRect = new RectF(centerX - d, centerY - d, centerX + d, centerY + d);
        } else {
            arcRect.set(centerX - d, centerY - d, centerX + d, centerY + d);
        }
        // The track starts at -255 degrees (the same as 105) and sweeps 330 degrees clockwise to
        // 75. This leaves a 30-degree gap centred on 90 degrees, the bottom, since canvas y points
        // down.
        canvas.drawArc(arcRect, -255, 330, false, progressPaint);

        progressPaint.setColor(progressColor);
        progressPaint.setStrokeWidth(progressLineWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        if (remainingValue > maxValue) {
            remainingValue = maxValue;
        }
        if (remainingValue < 0) {
            remainingValue = 0;
        }
        // Progress starts at the track's end, 75 degrees, and sweeps counter-clockwise by the
        // remaining fraction; e.g. 5 of 10 sweeps -165 degrees, from 75 up to -90, the top.
        canvas.drawArc(arcRect, 75, -(remainingValue / maxValue) * 330, false, progressPaint);
    }

    public void setBgColor(int color) {
        if (PatchProxy.proxy(new Object[] { new Integer(color) }, this, quickRedirect, false, 61295).isSupported) {
            return;
        }
        // The colour also becomes the view background, and onDraw uses it for the fill around the
        // circle.
        bgColor = color;
        setBackgroundColor(color);
        postInvalidate();
    }

    /**
     * These plain setters do not invalidate; new values show on the next draw.
     */
    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }

    public void setProgressBgColor(int progressBgColor) {
        this.progressBgColor = progressBgColor;
    }

    public void setOnSizeChangedListener(OnSizeChangedListener sizeChangedListener) {
        this.sizeChangedListener = sizeChangedListener;
    }

    public void setProgressLineWidth(float progressLineWidth) {
        this.progressLineWidth = progressLineWidth;
    }

    public void setProgressGap(float progressGap) {
        this.progressGap = progressGap;
    }

    public int getProgressColor() {
        return progressColor;
    }

    public int getProgressBgColor() {
        return progressBgColor;
    }

    /**
     * Called from onDraw when the circle radius from ScreenUtils differs from the last one seen.
     */
    public interface OnSizeChangedListener {
        void onSizeChanged();
    }
}
