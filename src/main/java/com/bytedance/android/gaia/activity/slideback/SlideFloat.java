package com.bytedance.android.gaia.activity.slideback;

import android.content.Context;

public interface SlideFloat {

    /**
     * attach {@link SlideBackLayout} to current SlideFloat
     *
     * @param slideBackLayout handler of slide-back
     */
    void attachSlideLayout(SlideBackLayout slideBackLayout);

    /**
     * Create floatView using passed context
     *
     * @param context of current activity
     * @return IFloatView the floatView
     */
    IFloatView createFloatView(Context context);

    /**
     * Handle {@link SlideBackLayout} when its slide-back is deferred
     *
     * @param slideBackLayout handler of slide-back
     */
    boolean handleSlideLayout(SlideBackLayout slideBackLayout);

    void prepareSlide();

    void finishSlide();


    /**
     * When true, the controller shows FULL status, sways the float on hover and defers slide-back.
     */
    boolean shouldShowFloat(Context context);

    /**
     * Current index of the float view stack
     *
     * @return index
     */
    int getStackIndex();

    /**
     * Get FloatView coordinate on screen
     *
     * @param coordinate int array
     */
    void getLocation(int coordinate[]);


    /**
     * The controller passes a null runnable and uses only the result: true flies the page into the
     * float now.
     */
    boolean postOrRun(Runnable r, boolean isSlideBack);

    int getSlideState();

    SlideBackController.OnSlideFinishListener getFinishListener();

    boolean canDismiss();
}
