/*
 * A single floating tip: it inflates a tip layout, binds text and icon, and hands itself to
 * TipManager, which later calls attach to place it in a full-width window and animates it in and
 * out. The content view is wrapped in a FrameLayout container; that container is what goes into
 * the WindowManager and is the target of every scale, slide and fade animation. A tip counts as
 * unavailable once destroy clears its context or while it is paused, and both this class and the
 * manager skip work in that state. Touches on the container play a slight press scale and, when
 * enabled, an upward swipe hides the tip early.
 */
package com.bytedance.ies.uikit.tip;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.uikit.resources.R;

public class FloatingTip {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Gates only the press scale animations; the enter and exit animations run regardless of this
     * flag.
     */
    private boolean animationEnabled;
    private Context context;
    private View contentView;
    /**
     * Last inflated view and the layout id it came from; inflateLayout returns the cached view
     * when asked for that same id again.
     */
    private View cachedView;
    private ViewGroup container;
    private int currentLayoutId;
    private long displayDuration;
    /**
     * Its first entry becomes the window's y offset when gravity is 48; the array is allocated in
     * initialize.
     */
    private int[] windowLocation;
    /**
     * Distance in pixels the container slides in from above on enter and back up on exit, read
     * from the tip_height dimension.
     */
    private int translationOffset;
    private ImageView iconView;
    /**
     * Layout given to the constructor; zero or below falls back to the default or alternate tip
     * layout.
     */
    private int layoutResId;
    /**
     * Built once on the first attach and reused afterwards, so a gravity set after that first
     * attach is not applied.
     */
    private WindowManager.LayoutParams layoutParams;
    private AnimatorSet pressDownAnimator;
    private AnimatorSet pressUpAnimator;
    private AnimatorSet enterAnimator;
    private AnimatorSet exitAnimator;
    private String text;
    private TextView textView;
    /**
     * Y at the last ACTION_MOVE; compared with touchDownY on ACTION_UP to detect an upward swipe.
     */
    private float touchCurrentY;
    private float touchDownY;
    private boolean attached;
    private int gravity;
    /**
     * Set true by TipManager while the exit animation runs and back to false when it ends.
     */
    private boolean dismissed;
    private boolean paused;
    private boolean swipeDismissEnabled;
    private WindowManager windowManager;
    private boolean useAltLayout;

    public FloatingTip(Context context) {
        super();
        // Defaults: gravity 49 and a 2500 ms display time before TipManager hides the tip.
        this.gravity = 49;
        this.displayDuration = 2500;
        this.dismissed = false;
        this.swipeDismissEnabled = false;
        this.useAltLayout = false;
        // No view is passed, so contentView stays null until show inflates one.
        this.initialize(context, null);
    }

    public FloatingTip(Context context, int layoutResId) {
        super();
        this.gravity = 49;
        this.displayDuration = 2500;
        this.dismissed = false;
        this.swipeDismissEnabled = false;
        this.useAltLayout = false;
        this.layoutResId = layoutResId;
        this.initialize(context, null);
    }

    /**
     * Stores the context and, unless the tip is unavailable, creates the container and its touch
     * handler; with a null context the container is never created.
     */
    private void initialize(Context context, View view) {
        if (PatchProxy.proxy(new Object[]{context, view}, this, changeQuickRedirect, false, 33167).isSupported) {
            return;
        }
        this.context = context;
        windowLocation = new int[4];
        if (isUnavailable()) {
            return;
        }
        container = new FrameLayout(this.context);
        translationOffset = (int) context.getResources().getDimension(R.dimen.tip_height);
        container.setOnTouchListener(new View.OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{view, event}, this, changeQuickRedirect, false, 33158);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                // Every branch returns false, so the touch is never consumed: DOWN records the
                // start Y and shrinks, MOVE tracks Y, UP and CANCEL restore the scale.
                int action = event.getAction();
                if (action != MotionEvent.ACTION_DOWN) {
                    if (action != MotionEvent.ACTION_UP) {
                        if (action != MotionEvent.ACTION_MOVE) {
                            if (action == MotionEvent.ACTION_CANCEL) {
                                animateScale(pressUpAnimator, 0.98F, 1.0F);
                            }
                        } else {
                            touchCurrentY = event.getY();
                        }
                    } else {
                        animateScale(pressUpAnimator, 0.98F, 1.0F);
                        // an upward swipe of more than 20px hides the tip
                        if (swipeDismissEnabled && touchCurrentY - touchDownY < 0.0F && Math.abs(touchCurrentY - touchDownY) > 20.0F) {
                            // For example, down at Y 100 and last move at 70 gives -30, past the
                            // 20 px threshold, so the tip hides; a last move at 85 gives -15 and
                            // it stays.
                            TipManager.getInstance().hideTip(FloatingTip.this);
                        }
                    }
                } else {
                    touchDownY = event.getY();
                    // Resetting the current Y means a tap with no MOVE events gives a zero delta
                    // and never counts as a swipe.
                    touchCurrentY = touchDownY;
                    animateScale(pressDownAnimator, 1.0F, 0.98F);
                }
                return false;
            }
        });
        if (view != null) {
            this.contentView = view;
        }
    }

    /**
     * Starts the given press animator, or a new 80 ms scale of the container from from to to; does
     * nothing while animations are disabled.
     */
    private void animateScale(AnimatorSet animatorSet, float from, float to) {
        if (PatchProxy.proxy(new Object[]{animatorSet, new Float(from), new Float(to)}, this, changeQuickRedirect, false, 33173).isSupported) {
            return;
        }
        if (!animationEnabled) {
            return;
        }
        // The new set is kept only in the local variable, so the press animator fields stay null
        // and each press builds a fresh set.
        if (animatorSet == null && this.contentView != null) {
            animatorSet = new AnimatorSet();
            animatorSet.play(ObjectAnimator.ofFloat(container, "scaleX", new float[]{from, to}))
                    .with(ObjectAnimator.ofFloat(container, "scaleY", new float[]{from, to}));
            animatorSet.setDuration(80L);
        }
        if (animatorSet != null) {
            animatorSet.start();
        }
    }

    /**
     * Resolves -1 to the constructor layout or, failing that, the alternate or default layout,
     * then inflates it into the container's layout params without attaching. The cache check
     * compares the raw argument before -1 is resolved, so a call with -1 always inflates anew.
     */
    private View inflateLayout(int layoutId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(layoutId)}, this, changeQuickRedirect, false, 33172);
        if (result.isSupported) {
            return (View) result.result;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        if (layoutId == this.currentLayoutId) {
            return cachedView;
        }
        // -1 selects the layout given to the constructor, else the default one
        if (layoutId == -1) {
            layoutId = layoutResId;
            if (layoutId <= 0) {
                if (useAltLayout) {
                    layoutId = R.layout.tip_layout_alternate;
                } else {
                    layoutId = R.layout.tip_layout_default;
                }
            }
        }
        View view;
        try {
            view = inflater.inflate(layoutId, container, false);
            cachedView = view;
            this.currentLayoutId = layoutId;
        } catch (InflateException e) {
            if (cachedView == null) {
                cachedView = inflater.inflate(R.layout.tip_layout_default, container, false);
            }
            this.currentLayoutId = R.layout.tip_layout_default;
            view = cachedView;
        }
        return view;
    }

    /**
     * Stores the text for attach to apply, looks up the tip_text and tip_icon children, hides the
     * icon when iconResId is -1 or 0, and measures the content.
     */
    private void bindContent(String text, int iconResId) {
        if (PatchProxy.proxy(new Object[]{text, new Integer(iconResId)}, this, changeQuickRedirect, false, 33161).isSupported) {
            return;
        }
        if (isUnavailable()) {
            return;
        }
        this.text = text;
        View contentView = this.contentView;
        if (contentView != null) {
            textView = (TextView) contentView.findViewById(R.id.tip_text);
            this.iconView = (ImageView) this.contentView.findViewById(R.id.tip_icon);
        }
        ImageView iconView = this.iconView;
        if (iconView != null && (iconResId == -1 || iconResId == 0)) {
            iconView.setVisibility(View.GONE);
        }
        int widthSpec = View.MeasureSpec.makeMeasureSpec(1073741823, View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(1073741823, View.MeasureSpec.AT_MOST);
        // Requires contentView to be non-null; show supplies it by inflating first whenever a
        // context exists.
        this.contentView.measure(widthSpec, heightSpec);
    }

    public FloatingTip setAnimated(boolean animationEnabled) {
        this.animationEnabled = animationEnabled;
        return this;
    }

    public FloatingTip setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public FloatingTip setDuration(long displayDuration) {
        this.displayDuration = displayDuration;
        return this;
    }

    public FloatingTip setUseAltLayout(boolean useAltLayout) {
        this.useAltLayout = useAltLayout;
        return this;
    }

    public FloatingTip setSwipeDismissEnabled(boolean swipeDismissEnabled) {
        this.swipeDismissEnabled = swipeDismissEnabled;
        return this;
    }

    /**
     * The tip is not visible when this returns: TipManager decides when to attach it, and may drop
     * it if it is already queued or the queue is full.
     */
    public void show(String text, int iconResId) {
        if (PatchProxy.proxy(new Object[]{text, new Integer(iconResId)}, this, changeQuickRedirect, false, 33170).isSupported) {
            return;
        }
        if (context != null) {
            contentView = inflateLayout(-1);
        }
        bindContent(text, iconResId);
        TipManager.getInstance().enqueue(this);
    }

    /**
     * Replaces the enter and exit animations; passing null makes the getters build the default
     * slide-and-fade set on next use.
     */
    public void setAnimators(AnimatorSet enterAnimator, AnimatorSet exitAnimator) {
        this.enterAnimator = enterAnimator;
        this.exitAnimator = exitAnimator;
    }

    /**
     * Builds once and caches a 320 ms set that slides the container down from -translationOffset
     * to 0 while fading it in.
     */
    public AnimatorSet getEnterAnimator() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33160);
        if (result.isSupported) {
            return (AnimatorSet) result.result;
        }
        if (enterAnimator == null) {
            enterAnimator = new AnimatorSet();
            enterAnimator.playTogether(ObjectAnimator.ofFloat(container, "translationY", new float[]{-translationOffset, 0.0F}),
                    ObjectAnimator.ofFloat(container, "alpha", new float[]{0.0F, 1.0F}));
            enterAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            enterAnimator.setDuration(320L);
        }
        return enterAnimator;
    }

    /**
     * Builds once and caches the mirror of the enter set: a 320 ms slide up to -translationOffset
     * while fading out.
     */
    public AnimatorSet getExitAnimator() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33165);
        if (result.isSupported) {
            return (AnimatorSet) result.result;
        }
        if (exitAnimator == null) {
            exitAnimator = new AnimatorSet();
            exitAnimator.playTogether(ObjectAnimator.ofFloat(container, "translationY", new float[]{0.0F, -translationOffset}),
                    ObjectAnimator.ofFloat(container, "alpha", new float[]{1.0F, 0.0F}));
            exitAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            exitAnimator.setDuration(320L);
        }
        return exitAnimator;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Falls back to the container when no content has been inflated yet.
     */
    public View getAnchorView() {
        View contentView = this.contentView;
        return contentView == null ? container : contentView;
    }

    public long getDuration() {
        return displayDuration;
    }

    /**
     * True only when content exists and View.isShown reports it and all its ancestors visible and
     * attached to a window.
     */
    public boolean isShowing() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33166);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        View contentView = this.contentView;
        return contentView != null && contentView.isShown();
    }

    public void setDismissed(boolean dismissed) {
        this.dismissed = dismissed;
    }

    /**
     * Acts only while attached; the window removal and content removal run only when the container
     * has a parent, but attached is cleared either way.
     */
    public void detach() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33163).isSupported) {
            return;
        }
        if (!attached) {
            return;
        }
        ViewGroup container = this.container;
        if (container != null && container.getParent() != null) {
            windowManager.removeView(this.container);
            this.container.removeView(contentView);
        }
        attached = false;
    }

    /**
     * Same effect as destroy.
     */
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33159).isSupported) {
            return;
        }
        destroy();
    }

    /**
     * Detaches, stops content animation, clears the context so isUnavailable turns true, and drops
     * the tip from the manager's queue; contentView must already be set.
     */
    public void destroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33162).isSupported) {
            return;
        }
        detach();
        contentView.clearAnimation();
        context = null;
        TipManager.getInstance().removeTip(this);
    }

    /**
     * While paused, isUnavailable is true, so attach does nothing and TipManager drops the tip
     * when it reaches the queue head.
     */
    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    /**
     * Called by TipManager: applies pending text, moves the content into the container after
     * removing it from any earlier parent, builds the window params on first use and adds the
     * container to the window. attached is set before the window add.
     */
    void attach() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33164).isSupported) {
            return;
        }
        if (isUnavailable()) {
            return;
        }
        if (textView != null && !StringUtils.isEmpty(text)) {
            textView.setText(text);
        }
        attached = true;
        container.removeAllViews();
        if (contentView.getParent() == null) {
            container.addView(contentView);
        } else {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
            container.addView(contentView);
        }
        if (layoutParams == null) {
            // match_parent x wrap_content application window that does not take focus
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(-1, -2, 2, 262280, -2);
            params.flags = 262280;
            params.gravity = gravity;
            // Gravity.TOP
            if (params.gravity == 48) {
                params.y = this.windowLocation[0];
            }
            layoutParams = params;
        }
        // Removing the container first when it already has a parent keeps a repeated attach from
        // adding it to the window twice.
        windowManager = (WindowManager) context.getSystemService("window");
        if (container.getParent() != null) {
            windowManager.removeView(container);
        }
        try {
            windowManager.addView(container, layoutParams);
        } catch (Exception e) {
        }
    }

    /**
     * Unavailable after destroy clears the context, or while paused.
     */
    boolean isUnavailable() {
        return context == null || paused;
    }
}
