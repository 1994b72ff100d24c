/*
 * Text view that re-colours its text from left to right, line after line, over a set duration.
 * startScroll animates revealOffset linearly across the measured width of the whole text. On each
 * frame, onDraw turns that offset into a clip path of whole and partial lines and redraws the
 * layout in playColor inside it. As lines complete, onDraw shifts the view up one line height at a
 * time. When the animation ends on its own, the text turns playColor and
 * ScrollCallback.onScrollEnd runs. stopScroll cancels the animation, returns the text to
 * normalColor and resets the offsets.
 */
package com.ss.android.bytedcert.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.android.bytedcert.ResourceIds;

public class ScrollTextView extends AppCompatTextView {
    public static ChangeQuickRedirect quickRedirect;
    private int normalColor = Color.WHITE;
    /**
     * Read from resources when the view is constructed.
     */
    private int playColor = getResources().getColor(ResourceIds.color.scroll_text_play);
    /**
     * Pixels of text revealed so far, as if all lines were laid end to end; the animator updates
     * it on every frame.
     */
    private float revealOffset = 0;
    /**
     * Set by startScroll and cleared only by stopScroll, so after a natural end the full text
     * stays drawn in playColor.
     */
    private boolean playing = false;
    private ValueAnimator animator;
    private Paint textPaint = getPaint();
    private ScrollCallback scrollCallback;
    /**
     * Total upward translation in pixels, grown one line height at a time in onDraw.
     */
    private int scrollOffset = 0;
    private Path clipPath = new Path();

    /**
     * stopScroll sets this before cancelling, because Animator also calls onAnimationEnd after a
     * cancel; the end colour and callback are then skipped.
     */
    private boolean cancelled = false;

    public ScrollTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private Context context;

    public ScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAnimators();
    }

    private void initAnimators() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 61303).isSupported) {
            return;
        }
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, quickRedirect, false, 61299).isSupported) {
                    return;
                }
                revealOffset = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, quickRedirect, false, 61301).isSupported) {
                    return;
                }
                if (!cancelled) {
                    ScrollTextView.this.setTextColor(playColor);
                    if (scrollCallback != null) {
                        scrollCallback.onScrollEnd();
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, quickRedirect, false, 61300).isSupported) {
                    return;
                }
                // A cancelled scroll puts the text back in normalColor.
                ScrollTextView.this.setTextColor(normalColor);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, quickRedirect, false, 61304).isSupported) {
            return;
        }
        super.onDraw(canvas);
        textPaint.setColor(normalColor);
        // Without a layout nothing can be measured, so this frame is skipped and another is
        // requested.
        if (getLayout() == null) {
            invalidate();
            return;
        }
        if (playing) {
            clipPath.reset();
            int lineCount = getLayout().getLineCount();
            String text = getText().toString();
            float width;
            float revealOffset = this.revealOffset;
            for (int i = 0; i < lineCount; i++) {
                if (revealOffset <= 0) {
                    break;
                }

                //取出第 i 行从第一个文字到最后一个文字
                width = textPaint.measureText(text.substring(getLayout().getLineStart(i),
                            getLayout().getLineEnd(i)));

                if (width <= revealOffset) {
                    //添加整行的矩形
                    revealOffset -= width;
                    clipPath.addRect(getLayout().getLineLeft(i),
                            getLayout().getLineTop(i),
                            getLayout().getLineRight(i),
                            getLayout().getLineBottom(i) + 0,
                            Path.Direction.CCW);
                } else {
                    clipPath.addRect(getLayout().getLineLeft(i),
                            getLayout().getLineTop(i),
                            getLayout().getLineLeft(i) + revealOffset,
                            getLayout().getLineBottom(i) + 0,
                            Path.Direction.CCW);
                    break;
                }

                // The last line never triggers a scroll.
                if (i == lineCount - 1) {
                    continue;
                }
                if (getLineHeight() * i > scrollOffset) {
                    scrollOffset += getLineHeight();
                    Logger.e("ScrollTextViewHeight", "Scroll:" + scrollOffset + " i = " + i + " line Height " + getLineHeight());
                    setTranslationY(-scrollOffset);
                }
            }

            // Paints only the revealed part in playColor over the text that super.onDraw already
            // drew.
            canvas.clipPath(clipPath);
            textPaint.setColor(playColor);
            getLayout().draw(canvas);
            return;
        }
    }

    public void startScroll(long duration) {
        if (PatchProxy.proxy(new Object[]{new Long(duration)}, this, quickRedirect, false, 61305).isSupported) {
            return;
        }
        // The translation and scrollOffset are both reset here.
        setTranslationY(0);
        scrollOffset = 0;
        playing = true;
        cancelled = false;
        // With empty text, playing stays true but no animation starts, so nothing is revealed and
        // onScrollEnd never runs.
        if (getText() == null || TextUtils.isEmpty(getText().toString())) {
            return;
        }
        int length = getText().length();

        // begin is the width of an empty prefix and end adds the whole text's width, the same
        // measure onDraw compares with each line's width.
        float begin = textPaint.measureText(getText().toString().substring(0, 0));
        float end = begin + textPaint.measureText(getText().toString().substring(0, length));
        animator.setFloatValues(begin, end);
        animator.setDuration(duration);
        animator.start();
    }

    public void stopScroll() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 61302).isSupported) {
            return;
        }
        // Resets revealOffset and scrollOffset but not translationY; the next startScroll resets
        // the translation.
        playing = false;
        cancelled = true;
        setTextColor(normalColor);
        animator.cancel();
        revealOffset = 0;
        scrollOffset = 0;
        invalidate();
    }

    public ScrollCallback getScrollCallback() {
        return scrollCallback;
    }

    public void setScrollCallback(ScrollCallback scrollCallback) {
        this.scrollCallback = scrollCallback;
    }

    public int getNormalColor() {
        return normalColor;
    }

    /**
     * Setters only store the colour; it takes effect on the next draw or state change.
     */
    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public int getPlayColor() {
        return playColor;
    }

    public void setPlayColor(int playColor) {
        this.playColor = playColor;
    }
}
