/*
 * Draws a small grey chevron from two thin filled bars. init converts fixed dp sizes to pixels
 * once and builds both bar rectangles, which onMeasure and onDraw then reuse. onMeasure reports a
 * square twice the bar length, and onDraw rotates the canvas about one shared corner so the bars
 * meet at a right angle.
 */
package com.android.plugin.leakdetector;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class ArrowView extends View {

    private int mWidth;
    private int mHeight;
    private Paint mPaint;
    private Rect mLeftRect;
    private Rect mRightRect;

    public ArrowView(Context context) {
        this(context, null);
    }

    public ArrowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArrowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mWidth = (int) Utils.dip2Px(getContext(), 10f);
        mHeight = (int) Utils.dip2Px(getContext(), 3f);
        mPaint = new Paint();
        mPaint.setColor(Color.rgb(110, 110, 110));
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The right bar is longer than the left by mHeight, so at the default sizes it is 13dp by
        // 3dp against 10dp by 3dp.
        mRightRect = new Rect(0, 0, mHeight + mWidth, mHeight);
        mLeftRect = new Rect(0, 0, mWidth, mHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        // Both dimensions come from mWidth, giving a square of 20dp by 20dp, whatever size the
        // parent offers; only the spec modes are kept.
        int finalWidth = mWidth * 2;
        int finalHeight = mWidth * 2;
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(finalWidth, widthSpecMode), MeasureSpec.makeMeasureSpec(finalHeight, heightSpecMode));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The origin moves to the shared corner at (13dp, 3dp); the first rotation sends the left
        // bar down-right at 45 degrees, and the extra 90 makes 135, sending the right bar
        // down-left.
        canvas.translate(mWidth + mHeight, mHeight);
        canvas.rotate(45f, 0f, 0f);
        canvas.drawRect(mLeftRect, mPaint);
        canvas.rotate(90f, 0f, 0f);
        canvas.drawRect(mRightRect, mPaint);
    }
}
