/*
 * Draws a square overlay: it fills the view with a background colour and erases a rounded window
 * from the middle. The window comes from ScreenUtils.getCenterRect and is marked with white corner
 * brackets. The brackets are drawn in their own layer as a full rounded border, and then the
 * middle of each side is erased with a CLEAR stroke. Because of that layer, the erasing reaches
 * only the border and not the background beneath. All geometry is recomputed on every draw from
 * the current size.
 */
package com.ss.android.bytedcert.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.bytedance.common.utility.Logger;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.android.bytedcert.ResourceIds;
import com.ss.android.bytedcert.utils.ScreenUtils;

public class RectInsideBgView extends AppCompatButton {
    public static ChangeQuickRedirect quickRedirect;

    Paint clearPaint = new Paint();
    Paint bgPaint = new Paint();
    Paint borderPaint = new Paint();
    Paint innerPaint = new Paint();
    /**
     * Window cut from the background, recomputed in each onDraw.
     */
    RectF centerRect;
    /**
     * Reused for both erasing rectangles, so onDraw allocates no rectangle for them.
     */
    RectF horizontalCut = new RectF();
    RectF outerRect = new RectF();
    private Rect drawingRect;
    private int centerX;
    private int centerY;

    public RectInsideBgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private Context context;

    public RectInsideBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints(attrs);
    }

    private void initPaints(AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{attrs}, this, quickRedirect, false, 61296).isSupported) {
            return;
        }
        drawingRect = new Rect();
        clearPaint.setAntiAlias(true);
        // Shapes drawn with this paint erase what is beneath them: below Lollipop through CLEAR,
        // otherwise through SRC_IN with alpha 0, which onDraw sets.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        }

        bgPaint.setAntiAlias(true);
        bgPaint.setColor(getResources().getColor(ResourceIds.color.rect_inside_background));
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(ScreenUtils.dp2px(context, 2.0F));
        borderPaint.setStyle(Paint.Style.STROKE);

        // The erasing stroke is 3 dp against the border's 2 dp, so it covers the border wherever
        // they overlap.
        innerPaint.setStrokeWidth(ScreenUtils.dp2px(context, 3.0F));
        innerPaint.setStyle(Paint.Style.STROKE);
        innerPaint.setAntiAlias(true);
        innerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, quickRedirect, false, 61297).isSupported) {
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        Logger.d("RectInsideBgView", "width " + w + " height " + h);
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
        if (PatchProxy.proxy(new Object[]{canvas}, this, quickRedirect, false, 61298).isSupported) {
            return;
        }
        getDrawingRect(drawingRect);
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(drawingRect, bgPaint);
        centerX = drawingRect.centerX();
        centerY = drawingRect.centerY();
        centerRect = ScreenUtils.getCenterRect(context, centerX, centerY, getWidth(), getHeight());
        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setAlpha(0);
        // The window and the border both use 16 dp corner radii.
        canvas.drawRoundRect(centerRect, ScreenUtils.dp2px(context, 16.0F), ScreenUtils.dp2px(context, 16.0F), clearPaint);

        Logger.d("getCenterRect", "test 3");

        // A separate layer holds the border, so the CLEAR strokes below erase only border pixels;
        // restoreToCount then composites the layer back over the background.
        int layerId = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        // The border is 0.8 dp wider than the window on each side but 0.8 dp shorter at the top
        // and bottom.
        outerRect.left = centerRect.left - ScreenUtils.dp2px(context, 0.8f);
        outerRect.right = centerRect.right + ScreenUtils.dp2px(context, 0.8f);
        outerRect.top = centerRect.top + ScreenUtils.dp2px(context, 0.8f);
        outerRect.bottom = centerRect.bottom - ScreenUtils.dp2px(context, 0.8f);
        canvas.drawRoundRect(outerRect, ScreenUtils.dp2px(context, 16.0F), ScreenUtils.dp2px(context, 16.0F), borderPaint);

        // space is one sixth of the border's width; e.g. a width of 600 gives 100, so each bracket
        // arm runs about 100 px from its corner.
        float space = (outerRect.right - outerRect.left) / 6;
        horizontalCut.bottom = outerRect.bottom - space;
        horizontalCut.top = outerRect.top + space;
        horizontalCut.left = outerRect.left;
        horizontalCut.right = outerRect.right;
        // Stroking this full-width rectangle erases the middle of the left and right sides, from
        // top + space to bottom - space.
        canvas.drawRect(horizontalCut, innerPaint);
        horizontalCut.bottom = outerRect.bottom;
        horizontalCut.top = outerRect.top;
        horizontalCut.left = outerRect.left + space;
        horizontalCut.right = outerRect.right - space;
        // This full-height rectangle's top and bottom strokes erase the middle of the top and
        // bottom sides, leaving four corner brackets.
        canvas.drawRect(horizontalCut, innerPaint);

        canvas.restoreToCount(layerId);
    }
}
