/*
 * Shows a push notification's view as a banner across the top of an activity's decor view for a
 * set time. The builder collects the view, colors, target intent, listener, and the tag and id
 * passed back to that listener; build hands the whole builder to the banner, which reads its
 * fields directly. showBannerNotification attaches the view, tells the listener it is shown and
 * posts a dismiss on the main-thread handler. A tap reports the click, starts the target intent
 * and dismisses at once.
 */
package com.bytedance.notification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.notification.interfaze.IBannerNotificationListener;

/**
 * The in-app banner of a push notification: the notification's view laid over the top of the
 * activity it is shown from, for the show duration in seconds; a tap opens the target intent.
 */
public class PushBannerNotification {
    private final PushBannerNotificationBuilder b;
    /**
     * Bound to the main looper, so the timed dismiss runs on the UI thread that owns the view
     * hierarchy.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    PushBannerNotification(PushBannerNotificationBuilder builder) {
        this.b = builder;
    }

    /** Shown only from an activity context; there is no window to lay it over otherwise. */
    public void showBannerNotification() {
        // Without an activity context or a view nothing happens, and no listener call is made
        // either.
        if (!(b.context instanceof Activity) || b.notificationView == null) {
            return;
        }
        final Activity activity = (Activity) b.context;
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final View banner = b.notificationView;
        // A view can have only one parent, and addView throws if it already has one, so the view
        // is detached from any earlier host first.
        if (banner.getParent() instanceof ViewGroup) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
        // bannerColor defaults to 0, which as an ARGB int is fully transparent.
        banner.setBackgroundColor(b.bannerColor);
        final Runnable dismiss = new Runnable() {
            @Override
            public void run() {
                // The parent check makes a repeated run a no-op, so the listener hears at most one
                // dismiss for each time the view is attached here.
                if (banner.getParent() == decor) {
                    decor.removeView(banner);
                    if (b.listener != null) {
                        b.listener.onBannerDismiss(b.notificationTag, b.notificationId);
                    }
                }
            }
        };
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (b.listener != null) {
                    b.listener.onBannerClick(b.notificationTag, b.notificationId);
                }
                if (b.targetIntent != null) {
                    activity.startActivity(b.targetIntent);
                }
                // Cancelling the pending timer before dismissing now keeps it from firing later
                // against a view that may have been shown again.
                handler.removeCallbacks(dismiss);
                dismiss.run();
            }
        });
        // MATCH_PARENT width with Gravity.TOP lays the banner across the top edge; the decor view
        // is a FrameLayout, which honours these params.
        decor.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        if (b.listener != null) {
            b.listener.onBannerShow(b.notificationTag, b.notificationId);
        }
        // Seconds are converted to milliseconds and truncated: 1.5 s becomes 1500 ms, and the
        // unset default of 0 posts the dismiss for the next main-loop pass.
        handler.postDelayed(dismiss, (long) (b.showDuration * 1000));
    }

    public static class PushBannerNotificationBuilder {
        private final Context context;
        private String appName;
        private boolean enableHighLight;
        private Bitmap smallIcon;
        private Intent targetIntent;
        private int bannerColor;
        private int headerColor;
        private int titleColor;
        private int contentColor;
        private double showDuration;
        private IBannerNotificationListener listener;
        private View notificationView;
        private String notificationTag;
        private int notificationId;

        public PushBannerNotificationBuilder(Context context) {
            this.context = context;
        }

        public PushBannerNotificationBuilder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public PushBannerNotificationBuilder setEnableBannerHighLight(boolean enable) {
            this.enableHighLight = enable;
            return this;
        }

        public PushBannerNotificationBuilder setSmallIconBitmap(Bitmap icon) {
            this.smallIcon = icon;
            return this;
        }

        public PushBannerNotificationBuilder setTargetIntent(Intent intent) {
            this.targetIntent = intent;
            return this;
        }

        public PushBannerNotificationBuilder setBannerColor(int color) {
            this.bannerColor = color;
            return this;
        }

        public PushBannerNotificationBuilder setBannerHeaderColor(int color) {
            this.headerColor = color;
            return this;
        }

        public PushBannerNotificationBuilder setBannerTitleColor(int color) {
            this.titleColor = color;
            return this;
        }

        public PushBannerNotificationBuilder setBannerContentColor(int color) {
            this.contentColor = color;
            return this;
        }

        public PushBannerNotificationBuilder setBannerShowDuration(double seconds) {
            this.showDuration = seconds;
            return this;
        }

        public PushBannerNotificationBuilder setIBannerNotificationListener(IBannerNotificationListener listener) {
            this.listener = listener;
            return this;
        }

        public PushBannerNotificationBuilder setNotificationView(View view) {
            this.notificationView = view;
            return this;
        }

        public PushBannerNotificationBuilder setNotificationTag(String tag) {
            this.notificationTag = tag;
            return this;
        }

        public PushBannerNotificationBuilder setNotificationId(int id) {
            this.notificationId = id;
            return this;
        }

        public PushBannerNotification build() {
            return new PushBannerNotification(this);
        }
    }
}
