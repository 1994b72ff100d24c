/*
 * Shows a floating drop target while the user drags a slide-back gesture, and flies the page into
 * it when the finger is released over it. handleActionDown must see each press first, because
 * handleTouchEvent measures the 300 ms hold from it. Once the hold and a slide offset of at least
 * 0.125 are reached, moves show the float view near the finger and hit-test it through
 * updateHoverState; otherwise the view fades out. dismissFloat then either runs animateFloatOut,
 * which starts startSlideBack and plays the collected scale animators, or hides the float. Static
 * flags shared by every instance make finishSlideBack wait until the last running animation has
 * ended.
 */
package com.bytedance.android.gaia.activity.slideback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.animation.PathInterpolatorCompat;
import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import com.bytedance.common.utility.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Per-gesture touch and animation state lives in instance fields, while the slide-back animation
 * state is static and shared across instances.
 */
public class SlideBackController {
    /**
     * Read by canSlideFloat and changed only through setSlideEnabled, which ignores the call while
     * slideFloat is null.
     */
    public boolean isSlideEnabled;
    public SlideFloat slideFloat;
    SlideBackLayout slideLayout;
    /**
     * Coordinates of the last ACTION_MOVE, used both to place the float view and to hit-test it.
     */
    public int touchX;
    public int touchY;
    /**
     * True only while a move meets the slide conditions; releaseFloat needs it, and hideFloatView
     * does nothing while it is set.
     */
    public boolean isDragging;
    /**
     * Set when the finger first enters the float's hit area and cleared on each ACTION_DOWN; it
     * lets a release re-arm the target.
     */
    public boolean hasTouchedFloat;
    /**
     * True from the start of the show animation until it ends or is cancelled; hover checks are
     * skipped meanwhile.
     */
    public boolean isViewAnimating;
    private long downTime;
    protected IFloatView floatView;
    /**
     * Whether a release now would drop onto the float; dismissFloat branches on it.
     */
    public boolean isTouchTarget;
    /**
     * Overwritten with touchY on every qualifying move and passed to animateFloatIn as the start
     * height.
     */
    public int touchStartY;
    /**
     * Cubic-bezier curve shared by the fade, show and slide-back animations.
     */
    public static Interpolator slideInterpolator= PathInterpolatorCompat.create(0.34f, 0.69f, 0.1f, 1.0f);
    /**
     * finishSlideBack proceeds only when these flags and the ones below are all false.
     */
    public static boolean isSetRunning= false;
    public static boolean isTranslateXRunning= false;
    public static boolean isTranslateYRunning= false;
    public static boolean isScrollLocked= false;
    public static boolean isFlingLocked= false;
    public static  boolean isPaused= false;
    public static  boolean isSuspended= false;
    public static  boolean isDisabled= false;

    /**
     * Set to true whenever animateSlideBack begins.
     */
    public static boolean isFlying= false;
    /**
     * Set by animateFloatOut; finishSlideBack does nothing until it is true.
     */
    public static boolean hasPendingAnimators= false;
    /**
     * True when the float was placed below the finger in the top quarter; it turns off the extra
     * 50dp hit area and the release re-arm path.
     */
    public static boolean isUpperPosition= false;
    /**
     * Collects the scale animators that animateSlideBack defers when isSlideBack is false, plus
     * the float view's own animators; animateFloatOut plays them together.
     */
    private static final List<Animator> pendingAnimators = new ArrayList<>();
    /**
     * Cleared on each startSlideBack call and set with the task below when the slide-back is
     * deferred.
     */
    private static boolean hasPendingDismiss = false;
    private static Runnable pendingDismissTask = null;

    /**
     * Resets the drag state and stamps the press time.
     */
    public void handleActionDown(MotionEvent event) {
        int action = MotionEventCompat.getActionMasked(event);
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = System.currentTimeMillis();
            isDragging = false;
            hasTouchedFloat = false;
        }
    }

    public void handleTouchEvent(MotionEvent ev) {
        // Masking drops the pointer-index bits, so secondary-pointer actions fall to default.
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                long holdTime = System.currentTimeMillis() - downTime;
                touchX = (int)ev.getX();
                touchY = (int)ev.getY();
                // All three must hold: for example, a move at offset 0.2 that comes only 250 ms
                // after the press fails and fades the float out.
                if (canSlideFloat() && slideLayout.getSlideOffset() >= 0.125f
                        && holdTime >= 300) {
                    isDragging = true;
                    touchStartY = touchY;
                    showFloatAtTouch();
                    // Hit-tests with isReset false, so a move only enters or leaves the target.
                    releaseFloat(false);
                } else {
                    isDragging = false;
                    // isDragging was just cleared, so hideFloatView fades the view out if it is
                    // still shown.
                    hideFloatView();
                }
                break;
            case MotionEvent.ACTION_UP:
                // The release hit-test passes isReset true, which can re-arm a target the finger
                // has touched before.
                releaseFloat(true);
                break;
            default:
                break;
        }
    }

    public void setSlideEnabled(boolean isSlideEnabled) {
        if (slideFloat == null) {
            return;
        }
        this.isSlideEnabled = isSlideEnabled;
    }

    /**
     * The view is added as a 94dp square flagged isFloatView and starts GONE, so only
     * animateFloatIn makes it visible.
     */
    public void addFloatView(Context context) {
        if (slideFloat == null) {
            return;
        }
        floatView = slideFloat.createFloatView(context);
        int dp = (int) UIUtils.dip2Px(context, 94.0f);
        SlideLayoutParams layoutParams = new SlideLayoutParams(dp, dp);
        layoutParams.isFloatView = true;
        slideLayout.addView(floatView, layoutParams);
        floatView.setVisibility(View.GONE);
    }

    private boolean canSlideFloat() {
        return isSlideEnabled && slideFloat != null;
    }

    private void fadeOutFloat() {
        // Reset even when the early return below skips the fade.
        isUpperPosition = false;
        if (slideLayout.canSlide()) {
            return;
        }
        // One animator is reused; if a fade is already running, it is left to finish instead of
        // restarting.
        if (fadeOutAnimator == null) {
            fadeOutAnimator = ObjectAnimator.ofFloat(floatView, "alpha", new float[]{1.0f, 0.0f});
            fadeOutAnimator.setInterpolator(slideInterpolator);
            fadeOutAnimator.setDuration(300L);
        } else if (fadeOutAnimator.isRunning()) {
            return;
        } else {
            fadeOutAnimator.setFloatValues(new float[]{1.0f, 0.0f});
        }
        // Clearing this means a dismissFloat during the fade will not fly the page into the float.
        isTouchTarget = false;
        // Listeners are replaced on each reuse so they do not stack up across fades.
        fadeOutAnimator.removeAllListeners();
        fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                floatView.setAlpha(0.0f);
                floatView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                floatView.setAlpha(0.0f);
                floatView.setVisibility(View.GONE);
            }


        });
        // Cancelling the show set snaps alpha to 1 through its cancel listener, so the fade always
        // starts from full opacity.
        if (showAnimatorSet != null) {
            showAnimatorSet.cancel();
        }
        fadeOutAnimator.start();
    }

    private void hideFloatView() {
        if (floatView != null && !isDragging && floatView.getVisibility() != View.GONE) {
            fadeOutFloat();
        }
    }

    ObjectAnimator fadeOutAnimator;
    ObjectAnimator fadeInAnimator;
    ObjectAnimator translateYAnimator;
    /**
     * The float view is created on the first qualifying move if it does not exist yet.
     */
    private void showFloatAtTouch() {
        if (isDragging) {
            if (floatView == null) {
                addFloatView(slideLayout.getContext());
            }
            animateFloatIn(touchX, touchY, touchStartY, slideLayout.getHeight());
        }
    }

    SpringForce springForce;
    SpringAnimation scaleXSpring;
    SpringAnimation scaleYSpring;
    AnimatorSet showAnimatorSet;

    /**
     * Example at density 2 with height 2000: gap 180, size 188; touchY 400 is at most 500, so Y =
     * 400 + 180 = 580 below the finger, while touchY 1200 gives 1200 - 368 = 832 above it; touchX
     * 50 gives X = 50 - 94, clamped to 0.
     */
    private void animateFloatIn(int touchX, int touchY, int floatStartY, int height) {
        if (slideLayout.canSlide()) {
            return;
        }
        int floatGap = (int) UIUtils.dip2Px(floatView.getContext(), 90.0f);
        int floatWidthOffset = (int) UIUtils.dip2Px(floatView.getContext(), 94.0f);
        // in the upper quarter the float view is placed below the finger, otherwise above it
        boolean isTopFloat = touchY <= (height / 4);
        int floatHeight;
        if (isTopFloat) {
            floatHeight = floatStartY + floatGap;
        } else {
            floatHeight = floatStartY - (floatGap + floatWidthOffset);
        }
        int floatWidth = (int) (touchX - (floatWidthOffset / 2.0f));
        if (floatWidth < 0) {
            floatWidth = 0;
        }

        if (floatHeight < 0) {
            floatHeight = 0;
        }
        // X follows the finger on every move, but Y is set only by the show animation.
        floatView.setTranslationX((float) floatWidth);
        // The status update and show animation run once each time the view appears.
        if (floatView.getVisibility() == View.VISIBLE) {
            return;
        }
        if (slideLayout.getSlideFloat() == null){
            return;
        }
        if (isTopFloat){
            isUpperPosition = true;
        }
        slideLayout.getSlideFloat().getSlideState();
        // true gives status FULL, false gives NOT_TOUCH.
        boolean isEmpty= slideLayout.getSlideFloat().shouldShowFloat(slideLayout.getContext());
        floatView.onProgressChanged(slideLayout.getSlideFloat().getStackIndex());
        if (isEmpty){
            floatView.onStatusChanged(IFloatView.LaterReadStatus.FULL);
        }else {
            floatView.onStatusChanged(IFloatView.LaterReadStatus.NOT_TOUCH);
        }
        // Previous animators are cancelled before their values are reused, so two shows never run
        // at once.
        if (showAnimatorSet != null) {
            showAnimatorSet.cancel();
        }
        showAnimatorSet = new AnimatorSet();
        showAnimatorSet.setInterpolator(slideInterpolator);
        if (fadeInAnimator == null) {
            fadeInAnimator = ObjectAnimator.ofFloat(floatView, "alpha", new float[]{0.0f, 1.0f});
        } else {
            fadeInAnimator.cancel();
            fadeInAnimator.setFloatValues(new float[]{0.0f, 1.0f});
        }

        if (translateYAnimator == null) {
            // translationY runs from the finger's Y to the resting height, so the view slides out
            // from under the finger.
            translateYAnimator = ObjectAnimator.ofFloat(floatView, "translationY", new float[]{(float) touchY, (float) floatHeight});
        } else {
            translateYAnimator.cancel();
            translateYAnimator.setFloatValues(new float[]{(float) touchY, (float) floatHeight});
        }
        isViewAnimating = true;
        // A final copy lets the listener snap to the target height.
        final int finalFloatHeight = floatHeight;
        showAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                floatView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Cancel and end both snap to the final state, so an interrupted show never leaves
                // the view half-faded.
                floatView.setAlpha(1.0f);
                floatView.setTranslationY((float) finalFloatHeight);
                isViewAnimating = false;
                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                floatView.setAlpha(1.0f);
                floatView.setTranslationY((float) finalFloatHeight);
                isViewAnimating = false;
                super.onAnimationEnd(animation);
            }
        });
        showAnimatorSet.playTogether(new Animator[]{fadeInAnimator, translateYAnimator});
        showAnimatorSet.setDuration(300);
        showAnimatorSet.start();
        // Stops a running fade-out from hiding the view that is being shown.
        if (fadeOutAnimator != null) {
            fadeOutAnimator.cancel();
        }
    }

    /**
     * Updates isTouchTarget and the float's status and spring effects as the finger enters or
     * leaves the view's bounds, which come from its translation and size.
     */
    private void updateHoverState(float x, float y, boolean isReset) {
        if (floatView == null
                || floatView.getVisibility() != View.VISIBLE
                || isViewAnimating) {
            isTouchTarget = false;
            return;
        }
        float left = floatView.getTranslationX();
        float top = floatView.getTranslationY();
        float width = floatView.getWidth();
        float height = floatView.getHeight();
        // On release, a finger that has touched the float before re-arms it if y is no lower than
        // top plus the view's width; the view is added as a square.
        if (isReset && !isTouchTarget && hasTouchedFloat && !isUpperPosition
                && y <= top + width) {
            isTouchTarget = true;
            return;
        }
        float right = width + left;
        float bottom = height + top;
        // extend the hit area below the float view unless it sits in the upper position
        if (!isUpperPosition) {
            // Outside the upper position, the hit area extends 50dp below the view.
            bottom += (int) UIUtils.dip2Px(floatView.getContext(), 50.0f);
        }
        // The comparisons are strict, so a point exactly on an edge counts as outside.
        if (left >= x || right <= x || top >= y || bottom <= y) {
            if (isTouchTarget) {
                isTouchTarget = false;
                // When leaving the target, a FULL float keeps that status; otherwise the scale
                // springs back to 1 and the status becomes NOT_TOUCH.
                if (slideLayout.getSlideFloat().shouldShowFloat(slideLayout.getContext())) {
                    floatView.onStatusChanged(IFloatView.LaterReadStatus.FULL);
                    return;
                } else {
                    springForce.setFinalPosition(1.0f);
                    scaleYSpring.cancel();
                    scaleXSpring.cancel();
                    scaleYSpring.start();
                    scaleXSpring.start();
                    floatView.onStatusChanged(IFloatView.LaterReadStatus.NOT_TOUCH);
                    return;
                }
            }
            return;
        } else if (!isTouchTarget) {

            // Entering the target: FULL status plays a rotation sway, other states scale up to 1.1
            // and show TOUCH.
            isTouchTarget = true;
            hasTouchedFloat = true;
            if (slideLayout.getSlideFloat().shouldShowFloat(slideLayout.getContext())) {
                floatView.onStatusChanged(IFloatView.LaterReadStatus.FULL);
                //sway
                floatView.reset();
                // An underdamped spring started at -100dp/s rotates around a pivot of (32dp,
                // 128dp) and settles back at 0; the pivot returns to 0,0 when it ends.
                SpringForce mSwingSpringForce = new SpringForce(0f)
                        .setDampingRatio(0.295f)
                        .setStiffness(1500);
                int startVelocity= (int) UIUtils.dip2Px(floatView.getContext(), 100.0f);
                float pivotX= UIUtils.dip2Px(floatView.getContext(), 32.0f);
                SpringAnimation mSwingSpringAnim = new SpringAnimation(floatView, DynamicAnimation.ROTATION, 0f)
                        .setSpring(mSwingSpringForce)
                        .setStartVelocity(-startVelocity);
                floatView.setPivotX(pivotX);
                floatView.setPivotY(pivotX*4);
                mSwingSpringAnim.start();
                mSwingSpringAnim.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
                    @Override
                    public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
                        floatView.setPivotX(0f);
                        floatView.setPivotY(0f);
                    }
                });
                return;
            }
            // One spring force and two spring animations are created lazily and reused; the X and
            // Y scales share the force, so they move together.
            if (springForce==null){
                springForce = new SpringForce(1.1f)
                        .setDampingRatio(0.6f)
                        .setStiffness(300.0f);
            }else {
                springForce.setFinalPosition(1.1f);
            }

            if (scaleXSpring==null){
                scaleXSpring = new SpringAnimation(floatView, DynamicAnimation.SCALE_X)
                        .setSpring(springForce);
            }
            if (scaleYSpring==null){
                scaleYSpring = new SpringAnimation(floatView, DynamicAnimation.SCALE_Y)
                        .setSpring(springForce);
            }
            // Cancelling before starting restarts the springs from the current scale.
            scaleYSpring.cancel();
            scaleXSpring.cancel();
            scaleXSpring.start();
            scaleYSpring.start();
            floatView.onStatusChanged(IFloatView.LaterReadStatus.TOUCH);
            return;
        } else {
            return;
        }

    }

    private void releaseFloat(boolean isReset) {
        if (isDragging && floatView != null) {
            updateHoverState((float) touchX, (float) touchY, isReset);
        }
    }

    /**
     * Returns 2 when the layout can already slide, the result of animateFloatOut when
     * postOrRun(null, true) is true, 1 when it is false, and 0 when the finger is off the target
     * or there is no float view. The one-element array lets the Runnable write the result.
     */
    public int dismissFloat() {
        final int[] dismissResult = {0};
        if (floatView != null) {
            if (isTouchTarget) {
                if (slideLayout.canSlide()) {
                    return 2;
                }
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        dismissResult[0] = animateFloatOut();
                    }
                };
                if (slideFloat.postOrRun(null, true)) {
                    task.run();
                } else {
                    if (isDragging) {
                        isDragging = false;
                        hideFloatView();
                    }
                    isTouchTarget = false;
                    dismissResult[0] = 1;
                }
            } else {
                ((SlideLayoutParams) slideLayout.getSlideableView().getLayoutParams()).isSlidingOut = false;
                floatView.setVisibility(View.GONE);
                if (isDragging) {
                    isDragging = false;
                    hideFloatView();
                }
                if (slideFloat != null) {
                    slideFloat.attachSlideLayout(slideLayout);
                }
            }
        }
        return dismissResult[0];
    }

    /**
     * Returns 0 when there is nothing to slide, when the layout can already slide, or when neither
     * a location nor a slideFloat gives an endpoint; 1 when deferred; 2 once the animation starts.
     */
    public static int startSlideBack(final SlideBackLayout slideLayout, boolean addSnapshotView, boolean pendingAnimators, boolean isSlideBack, int[] location,
                                      final OnSlideFinishListener listener) {
        hasPendingDismiss = false;
        pendingDismissTask = null;
        if (slideLayout == null
                || slideLayout.getSlideableView() == null
                || slideLayout.canSlide()) {
            return 0;
        }
        // The slide-back is deferred when the caller allows it and shouldShowFloat is true; the
        // layout is handed to slideFloat and deselected.
        if (pendingAnimators
                && slideLayout.getSlideFloat() != null
                && slideLayout.getSlideFloat().shouldShowFloat(slideLayout.getContext())) {
            hasPendingDismiss = true;
            pendingDismissTask = new Runnable() {
                @Override
                public void run() {
                    if (!slideLayout.getSlideFloat().shouldShowFloat(slideLayout.getContext())) {
                        OnSlideFinishListener task= listener;
                        // The retry runs only once shouldShowFloat reports false; it passes false
                        // for deferral so it cannot defer again, and uses slideFloat's finish
                        // listener when none was given.
                        startSlideBack(slideLayout, true, false, true, null, (task==null)?slideLayout.getSlideFloat().getFinishListener():task);
                    }
                }
            };
            slideLayout.getSlideFloat().handleSlideLayout(slideLayout);
            slideLayout.setSelect(false);
            return 1;
        }
        slideLayout.setSelect(true);
        if (addSnapshotView) {
            slideLayout.addSnapshotView(slideLayout.getSlideableView());
            slideLayout.getPreviousSnapshotView().invalidate();
        }
        // The slideable view is marked as sliding out, and its current left and top are recorded
        // before onSlideFinished.
        SlideLayoutParams layoutParams = (SlideLayoutParams) slideLayout.getSlideableView().getLayoutParams();
        layoutParams.isSlidingOut = true;
        slideLayout.invalidate();
        layoutParams.slideLeft = slideLayout.getSlideableView().getLeft();
        layoutParams.slideTop = slideLayout.getSlideableView().getTop();
        slideLayout.onSlideFinished();
        if (location == null && slideLayout.getSlideFloat()==null) {
            return 0;
        }

        animateSlideBack(slideLayout, slideLayout.getPreviousSnapshotView(), slideLayout.getSlideableView(), isSlideBack,
                location, (!isSlideBack)?null:(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        isSetRunning= true;

                    }
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        slideLayout.setSlideOffset(1.0f);
                        slideLayout.addSnapshotView(slideLayout.getSlideableView());
                        if (listener != null) {
                            listener.onSlideFinished();
                        }
                        isSetRunning= false;
                    }
                }));
        return 2;
    }

    /**
     * The stack index is read before the slide-back starts. startSlideBack is called with deferral
     * allowed and isSlideBack false, so its scale animators land in pendingAnimators instead of
     * running. On 2, the float view adds its animators aimed at stackIndex+1 and the float
     * location, and all of them play for 600ms; any other result hides the float.
     */
    private int animateFloatOut() {
        pendingAnimators.clear();
        int stackIndex=slideFloat.getStackIndex();
        int result= slideBackWithCallback (slideLayout, false,false,null);
        if (result == 2) {
            final AnimatorSet animatorSet = new AnimatorSet();
            int[] location = new int[2];
            slideFloat.getLocation(location);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {

                    isSetRunning= true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isSetRunning= false;
                    finishSlideBack(slideLayout);
                }
            });
            slideFloat.getSlideState();
            floatView.prepareAnimators(stackIndex+1, location[0], location[1], slideLayout, pendingAnimators);
            hasPendingAnimators=true;
            animatorSet.playTogether(pendingAnimators);
            animatorSet.setDuration(600);
            animatorSet.setInterpolator(slideInterpolator);
            animatorSet.start();
        } else {
            floatView.setVisibility(View.GONE);
        }
        return result;
    }

    /**
     * Called from the end of the X spring, the Y spring and the float-out set, so only the last
     * one to end, with every flag clear, finishes the slide. The view changes are posted to the
     * layout's message queue; 8 is View.GONE.
     */
    public static void finishSlideBack(SlideBackLayout slideLayout){
        if (slideLayout==null || !hasPendingAnimators || isSetRunning || isTranslateXRunning || isTranslateYRunning||isDisabled||
                isPaused || isSuspended || isScrollLocked || isFlingLocked){
            return;
        }
        slideLayout.getSlideFloat().finishSlide();
        slideLayout.getSlideFloat().attachSlideLayout(slideLayout);
        slideLayout.post(new Runnable() {
            @Override
            public void run() {
                UIUtils.setViewVisibility(slideLayout.getFloatView(), 8);
                slideLayout.invalidate();
                slideLayout.setSlideOffset(1.0f);
                slideLayout.addSnapshotView(slideLayout.getSlideableView());
            }
        });
    }

    /**
     * Maps pending to addSnapshotView and always allows deferral.
     */
    public static int slideBackWithCallback(SlideBackLayout slideLayout, boolean pending, boolean isSlideBack, OnSlideFinishListener listener) {
        return startSlideBack(slideLayout, pending, true, isSlideBack, null, listener);
    }
    public static void animateSlideBack(SlideBackLayout slideLayout, final View snapshotView, final View
            slideableView, boolean isSlideBack, final int[] location, Animator.AnimatorListener listener) {
        /***
         * slide the snapshot back
         */
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(snapshotView,
                "translationX", snapshotView.getTranslationX(), 0);
        // The slide offset animates from its current value to 1, redrawing the snapshot on each
        // frame.
        ValueAnimator moveAnimator = ValueAnimator.ofFloat(slideLayout.getSlideOffset(), 1);
        moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator va) {
                slideLayout.setSlideOffset((Float) va.getAnimatedValue());
                snapshotView.invalidate();
            }
        });
        set.setInterpolator(slideInterpolator);
        set.setDuration(600);
        set.playTogether(translationAnimator, moveAnimator);
        set.start();
        /***
         * move the slideable view towards the target location
         */
        int size= (int) UIUtils.dip2Px(snapshotView.getContext(), 54.0f);
        int[] startPoint = new int[2];
        slideableView.getLocationOnScreen(startPoint);
        int startTop =  startPoint[1];
        int centerX = startPoint[0]+slideableView.getWidth()/2;
        int centerY =  startTop  + slideableView.getHeight()/2;
        // endpoint reuses the startPoint array, but the start values are copied into ints first,
        // so overwriting it is harmless.
        int[] endpoint = startPoint;
        if (location != null) {
            endpoint[0] = location[0];
            endpoint[1] = location[1];
        } else {
            slideLayout.getSlideFloat().getLocation(endpoint);
        }
        int endTop = endpoint[1];
        // Aims the view's centre at the centre of a 54dp square at the endpoint: a 1080x2000 view
        // at (0,0) has centre (540,1000); endpoint (900,1500) with size 108 gives (954,1554), so
        // translations are 414 and 554.
        int endCenterX = endpoint[0]+size/2;
        int endCenterY = endTop  + size/2;
        SpringAnimation springX=new SpringAnimation(slideableView, DynamicAnimation.TRANSLATION_X,
                (float) (endCenterX-centerX));
        springX.getSpring().setDampingRatio(1.0f);
        springX.getSpring().setStiffness(215.0f);
        SpringAnimation springY=new SpringAnimation(slideableView, DynamicAnimation.TRANSLATION_Y,(float) (endCenterY-centerY));
        springY.getSpring().setDampingRatio(1.0f);
        springY.getSpring().setStiffness(215.0f);
        // A large upward start velocity makes the Y path arc: for dy 554 it is -(50000 + 2770) =
        // -52770.
        springY.setStartVelocity(-(50000+Math.abs(5*(endCenterY-centerY))));
        springX.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
                // Each spring clears its own flag before trying to finish, so the later one to end
                // can pass the check.
                isTranslateXRunning= false;
                finishSlideBack(slideLayout);
            }
        });
        springY.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
                isTranslateYRunning= false;
                finishSlideBack(slideLayout);
            }
        });
        // Both flags are set before starting, so finishSlideBack cannot run before both springs
        // end.
        isTranslateXRunning= true;
        isTranslateYRunning= true;
        springX.start();
        springY.start();
        /***
         * scale the slideable view down
         */
        int screenWidth = snapshotView.getContext().getResources().getDisplayMetrics().widthPixels;
        int screenHeight = snapshotView.getContext().getResources().getDisplayMetrics().heightPixels;
        float scaleSize= UIUtils.dip2Px(snapshotView.getContext(), 54.0f);
        // Scales toward 54dp relative to the screen: 108/(2*1080) = 0.05 horizontally, and
        // (108*3)/(2000*4) = 0.0405 vertically.
        final ObjectAnimator xScaleAnimator = ObjectAnimator.ofFloat(slideableView, "scaleX", 1.0f, scaleSize/(screenWidth*2.0f));
        final ObjectAnimator yScaleAnimator = ObjectAnimator.ofFloat(slideableView, "scaleY", 1.0f, (scaleSize*3.0f)/(screenHeight*4.0f));
        isFlying= true;
        // With isSlideBack, the scale plays now with the caller's listener; otherwise it waits in
        // pendingAnimators for the caller to play.
        if (isSlideBack){
            slideLayout.getSlideFloat().prepareSlide();
            final AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.addListener(listener);
            animatorSet.setInterpolator(slideInterpolator);
            animatorSet.setDuration(600);
            animatorSet.playTogether(xScaleAnimator,yScaleAnimator);
            animatorSet.start();
        }else{
            pendingAnimators.add(xScaleAnimator);
            pendingAnimators.add(yScaleAnimator);
        }
    }

    /**
     * Callback for when a slide-back animation has finished.
     */
    public interface OnSlideFinishListener {
        void onSlideFinished();
    }
}
