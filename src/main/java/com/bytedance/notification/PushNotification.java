/*
 * Builds a push notification on top of NotificationCompat.Builder and can recolour its collapsed
 * layout and hand a copy of that layout to an in-app banner. PushNotificationBuilder collects
 * settings and fills gaps from PushNotificationConfig, the package label and an optional
 * PushNotificationExtra. buildPushNotification then passes the builder to the PushNotification
 * constructor, which copies the fields and calls build() once. showNotification runs
 * createNotification, which inflates the content RemoteViews twice, recolours one copy into the
 * shared mNotification and keeps the other as mBannerView. It then posts the notification and
 * shows the banner on the main thread.
 */
package com.bytedance.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.bytedance.common.notification.R;
import com.bytedance.notification.interfaze.IBannerNotificationListener;
import com.bytedance.notification.utils.DpUtils;
import com.bytedance.notification.utils.RomUtils;
import com.ss.android.message.util.ToolUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Holds a snapshot of the builder's settings plus the built Notification; only mNotification's
 * views, mBannerView and mSmallIconBitmap change after construction.
 */
public class PushNotification {

    private static final String TAG = "PushNotification";
    /**
     * Bound to the main looper so showBannerNotification can hand banner work over from any
     * calling thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Built once in the constructor; createNotification edits its contentView and bigContentView
     * in place, so getNotification and showNotification hand out this same object.
     */
    Notification mNotification;
    /**
     * Set only by createNotification when a content layout could be inflated; while it is null,
     * showBannerNotification does nothing.
     */
    private View mBannerView;
    private final Context mContext;
    private final String mAppName;
    private final int mSmallIconResourceId;
    private final NotificationStyle mPushNotificationStyle;
    private final Bitmap mSmallPictureBitmap;
    private final Intent mTargetIntent;

    private final boolean mEnableNotificationHighLight;
    /**
     * Background for the highlighted layout; the builder's default of -1 is 0xFFFFFFFF as ARGB,
     * which is opaque white.
     */
    private final int mNotificationColor;
    private final boolean mResetAllTextToBlack;
    /**
     * Header, title and content colours use 0 to mean unset: setTextColor skips them, and
     * buildXmRemoteViews keeps the inflated view's own colour instead.
     */
    private final int mNotificationHeaderColor;
    private final int mNotificationTitleColor;
    private final int mNotificationContentColor;

    private final boolean mShowWhen;
    private final boolean mEnableOnTop;
    private final boolean mEnableBannerShow;
    private final boolean mEnableBannerHighLight;
    private final int mBannerColor;
    private final int mBannerHeaderColor;
    private final int mBannerTitleColor;
    private final int mBannerContentColor;
    /**
     * Copied unchanged to PushBannerNotificationBuilder; the builder defaults it to 1.
     */
    private final double mBannerShowDuration;
    private final IBannerNotificationListener mIBannerNotificationListener;
    /**
     * Colour from setColor or setBannerIconColor, with -1 meaning none; it is reused as the accent
     * when createNotification regenerates the layout.
     */
    private final int mSmallIconColor;
    private final String mTitle;
    private final String mContent;
    private final String mChannelId;
    /**
     * Not final because buildXmRemoteViews may replace it with a scaled copy; the banner receives
     * whichever bitmap is current when showBannerNotificationInternal runs.
     */
    private Bitmap mSmallIconBitmap;

    /**
     * Copies every builder field and then calls build(), so builder fields reassigned after this
     * point do not reach this object.
     */
    public PushNotification(PushNotificationBuilder pushNotificationBuilder) {
        mContext = pushNotificationBuilder.mContext;
        mAppName = pushNotificationBuilder.mAppName;
        mSmallIconResourceId = pushNotificationBuilder.mSmallIconResourceId;
        mTitle = pushNotificationBuilder.mTitle;
        mContent = pushNotificationBuilder.mContent;
        mPushNotificationStyle = pushNotificationBuilder.mPushNotificationStyle;
        mSmallPictureBitmap = pushNotificationBuilder.mSmallPictureBitmap;
        mTargetIntent = pushNotificationBuilder.mTargetIntent;
        mEnableNotificationHighLight = pushNotificationBuilder.mEnableNotificationHighLight;
        mNotificationColor = pushNotificationBuilder.mNotificationColor;
        mResetAllTextToBlack = pushNotificationBuilder.mResetAllTextToBlack;
        mNotificationHeaderColor = pushNotificationBuilder.mNotificationHeaderColor;
        mNotificationTitleColor = pushNotificationBuilder.mNotificationTitleColor;
        mNotificationContentColor = pushNotificationBuilder.mNotificationContentColor;
        mChannelId = pushNotificationBuilder.mChannelId;
        mShowWhen = pushNotificationBuilder.mShowWhen;
        mEnableOnTop = pushNotificationBuilder.mEnableOnTop;
        mEnableBannerShow = pushNotificationBuilder.mEnableBannerShow;
        mEnableBannerHighLight = pushNotificationBuilder.mEnableBannerHighLight;
        mBannerColor = pushNotificationBuilder.mBannerColor;
        mBannerHeaderColor = pushNotificationBuilder.mBannerHeaderColor;
        mBannerTitleColor = pushNotificationBuilder.mBannerTitleColor;
        mBannerContentColor = pushNotificationBuilder.mBannerContentColor;
        mBannerShowDuration = pushNotificationBuilder.mBannerShowDuration;
        mIBannerNotificationListener = pushNotificationBuilder.mIBannerNotificationListener;
        mSmallIconBitmap = pushNotificationBuilder.mSmallIconBitmap;
        mSmallIconColor = pushNotificationBuilder.mSmallIconColor;
        // build() reflects what the builder forwarded to the base class, such as icon, title,
        // text, large icon, ongoing flag, priority and when.
        mNotification = pushNotificationBuilder.build();
    }

    /**
     * Order matters: createNotification must run first because it installs the highlighted layout
     * and fills mBannerView, and the notification is posted before the banner appears.
     */
    public void showNotification(String tag, int id) {
        Notification notification = createNotification();
        NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // ECLAIR added the tag overload of notify; older releases use the id-only call and drop
        // the tag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            mNotificationManager.notify(tag, id, notification);
        } else {
            mNotificationManager.notify(id, notification);
        }
        // Reads the field now, so a banner appears only if a view was inflated in this call or an
        // earlier one.
        showBannerNotification(mBannerView, tag, id);
    }

    /**
     * Returns the shared notification; before showNotification runs it does not yet carry the
     * highlighted layout.
     */
    public Notification getNotification() {
        return mNotification;
    }

    /**
     * Returns mNotification on every path; the highlight work only mutates it. Nothing happens
     * unless notification highlight or the banner is enabled, since the banner also needs an
     * inflated layout. Any Throwable along the way skips the remaining steps, and the notification
     * is returned with whatever changes were already written.
     */
    private Notification createNotification() {

        try {
            if (mEnableNotificationHighLight || mEnableBannerShow) {
                RemoteViews remoteViews = null;
                RemoteViews remoteViewToHighLight = null;
                View notificationView = null;

                //if notification is setted with custom style, then use it
                if (mNotification.contentView != null) {
                    // A custom content view from the builder is reused, so the highlight and
                    // banner start from the caller's layout.
                    remoteViews = mNotification.contentView;
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // With no custom view, a fresh platform Notification.Builder with the same
                    // icon, accent, title, text and when flag regenerates the standard layout
                    // through createContentView from N onward. Below N, remoteViews stays null and
                    // the notification is left unchanged.
                    Notification.Builder builder;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // From O the platform builder takes the channel id the notification was
                        // built with.
                        builder = new Notification.Builder(mContext.getApplicationContext(), mChannelId);
                    } else {
                        builder = new Notification.Builder(mContext.getApplicationContext());
                    }
                    builder.setShowWhen(mShowWhen);

                    builder.setSmallIcon(mSmallIconResourceId);
                    builder.setColor(mSmallIconColor);
                    //reapply should have title
                    builder.setContentTitle(mTitle);
                    //reapply should have content
                    builder.setContentText(mContent);

                    // The picture becomes the large icon only in SMALL_PICTURE style;
                    // buildPushNotification has already forced NORMAL when no picture exists.
                    if (mPushNotificationStyle == NotificationStyle.SMALL_PICTURE && mSmallPictureBitmap != null) {
                        builder.setLargeIcon(mSmallPictureBitmap);
                    }
                    remoteViews = builder.createContentView();

                }

                // The same RemoteViews is applied into two throwaway FrameLayouts.
                // notificationView is inspected for ids and colours, and the other tree becomes
                // the banner view. Actions queued later are not applied to the banner copy. Below
                // ECLAIR_MR1, or with no layout, nothing is inflated and no banner appears.
                if (remoteViews != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {

                    //now we need to obtain default UI of notification
                    notificationView = remoteViews.apply(mContext.getApplicationContext(), new FrameLayout(mContext.getApplicationContext()));

                    //view shown by the banner
                    mBannerView = remoteViews.apply(mContext.getApplicationContext(), new FrameLayout(mContext.getApplicationContext()));
                    // When RomUtils reports isMiOS, the system layout is replaced by the library
                    // layout built from notificationView, and the banner shows that layout too.
                    // This happens even if only the banner is enabled, in which case only the
                    // banner uses it. Below JELLY_BEAN nothing is replaced.
                    if (RomUtils.getInstance().isMiOS()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            remoteViewToHighLight = buildXmRemoteViews(notificationView);
                            setTextColor(remoteViewToHighLight, notificationView);
                            // The banner shows the rebuilt layout rather than the plain inflation
                            // made above.
                            mBannerView = remoteViewToHighLight.apply(mContext.getApplicationContext(), new FrameLayout(mContext.getApplicationContext()));
                        }
                    } else {
                        // Elsewhere the system layout itself is recoloured, and only with
                        // notification highlight on; with just the banner enabled,
                        // remoteViewToHighLight stays null.
                        if (mEnableNotificationHighLight) {

                            // Blackening runs before setTextColor, so explicit colours queued
                            // afterwards win. Example: with a red title colour, the title ends up
                            // red and every other TextView black.
                            if (mResetAllTextToBlack) {
                                List<Integer> ids = new ArrayList<>();
                                // Ids come from the inflated tree because RemoteViews actions are
                                // addressed by view id.
                                phaseAllTextViewOfTargetView(notificationView, ids);
                                for (Integer id : ids) {
                                    remoteViews.setTextColor(id, Color.BLACK);
                                }
                            }

                            setTextColor(remoteViews, notificationView);

                            // The background goes on the root of the inflated layout, addressed by
                            // that root's id.
                            remoteViews.setInt(notificationView.getId(), "setBackgroundColor", mNotificationColor);

                            // Replays the queued actions onto notificationView; the banner copy,
                            // inflated earlier, is left as it was.
                            remoteViews.reapply(mContext.getApplicationContext(), notificationView);

                            remoteViewToHighLight = remoteViews;

                            // On devices matching ToolUtils.VIVO, the recoloured views are nested
                            // in the highlight_notification_parent layout, whose inner layout also
                            // gets the background colour.
                            if (ToolUtils.isTargetBrandDevice(ToolUtils.VIVO)) {
                                //vivo上将通知视图放入外层布局后再设置背景色
                                remoteViewToHighLight = new RemoteViews(mContext.getPackageName(), R.layout.highlight_notification_parent);
                                remoteViewToHighLight.setInt(R.id.push_inner_layout, "setBackgroundColor", mNotificationColor);
                                remoteViewToHighLight.addView(R.id.push_parent_layout, remoteViews);
                            }
                        }
                    }

                    // Only notification highlight installs the new layout; banner-only runs post
                    // the notification as built. From JELLY_BEAN the same views also serve as
                    // bigContentView, so the expanded form matches the collapsed one.
                    if (mEnableNotificationHighLight) {
                        if (remoteViewToHighLight != null) {
                            mNotification.contentView = remoteViewToHighLight;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                mNotification.bigContentView = remoteViewToHighLight;
                            }
                        }
                    }

                }
            }
            return createNotificationInternal();
        } catch (Throwable e) {
            // Changes written to mNotification before the throw stay in place.
            return createNotificationInternal();
        }
    }

    /**
     * Hands back the stored notification itself, not a copy.
     */
    private Notification createNotificationInternal() {
        return mNotification;
    }

    /**
     * Walks depth-first and collects the id of every TextView leaf, subclasses included;
     * ViewGroups are never added themselves and other leaves are ignored. A TextView with no id
     * contributes View.NO_ID, and repeated ids appear repeatedly.
     */
    private void phaseAllTextViewOfTargetView(View notificationView, List<Integer> ids) {
        if (notificationView instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) notificationView;
            int count = group.getChildCount();

            for (int i = 0; i < count; i++) {
                View child = group.getChildAt(i);
                if (child != null) {
                    phaseAllTextViewOfTargetView(child, ids);
                }
            }
        } else if (notificationView instanceof TextView) {
            ids.add(notificationView.getId());
        }
    }

    /**
     * Applies only the colours that are non-zero, each to a system id resolved by name from the
     * package given in the call.
     */
    private void setTextColor(RemoteViews remoteViews, View notificationView) {
        if (mNotificationHeaderColor != 0) {
            //设置通知栏头部颜色
            if (ToolUtils.isTargetBrandDevice(ToolUtils.VIVO)) {

                // Colour 0 is fully transparent ARGB, so the time and divider are hidden while on
                // top; in that state setEnableOnTop has pushed when days ahead.
                if (mEnableOnTop) {
                    //Vivo置顶时，时间和分割线颜色设为0
                    setTextColor(remoteViews, "sub_time_divider", "id", "vivo", 0, notificationView);
                    setTextColor(remoteViews, "sub_time", "id", "vivo", 0, notificationView);
                } else {
                    //Vivo头部文本使用头部颜色
                    setTextColor(remoteViews, "sub_time_divider", "id", "vivo", mNotificationHeaderColor, notificationView);
                    setTextColor(remoteViews, "sub_time", "id", "vivo", mNotificationHeaderColor, notificationView);
                }
            } else {
                //App模块名称
                setTextColor(remoteViews, "app_name_text", "id", "android", mNotificationHeaderColor, notificationView);
                //分隔符
                setTextColor(remoteViews, "time_divider", "id", "android", mNotificationHeaderColor, notificationView);
                //时间
                setTextColor(remoteViews, "time", "id", "android", mNotificationHeaderColor, notificationView);

            }
        }

        // Title and content use the android ids title and text on every device.
        if (mNotificationTitleColor != 0) {
            setTextColor(remoteViews, "title", "id", "android", mNotificationTitleColor, notificationView);
        }
        if (mNotificationContentColor != 0) {
            setTextColor(remoteViews, "text", "id", "android", mNotificationContentColor, notificationView);
        }
    }

    /**
     * Resolves the name in the system resources, then queues a colour only if orignalView holds a
     * TextView with that id. An unknown name or absent view adds no action.
     */
    private void setTextColor(RemoteViews remoteViews, String identifier, String defType, String defPackage, int color, View orignalView) {
        int id = Resources.getSystem().getIdentifier(identifier, defType, defPackage);

        View childOriginal = orignalView.findViewById(id);
        if (childOriginal instanceof TextView) {
            remoteViews.setTextColor(id, color);
        }
    }

    /**
     * Builds the library's notification_style_layout_xm layout with the highlight background on
     * root and inner layout. Title and content are copied with the inflated views' text size and,
     * unless overridden, their colour. The small icon and optional picture are then arranged by
     * whether RomUtils reports isHigherMi12. Returns null only for a null view, and may replace
     * mSmallIconBitmap with a scaled copy.
     */
    private RemoteViews buildXmRemoteViews(View notificationView) {

        if (notificationView == null) {
            return null;
        }
        RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.notification_style_layout_xm);

        remoteViews.setInt(R.id.push_notification_style_root_layout, "setBackgroundColor", mNotificationColor);
        remoteViews.setInt(R.id.push_inner_layout, "setBackgroundColor", mNotificationColor);

        TextView title = notificationView.findViewById(Resources.getSystem().getIdentifier("title", "id", "android"));
        remoteViews.setTextColor(R.id.push_notification_title, mNotificationTitleColor == 0 ? title.getCurrentTextColor() : mNotificationTitleColor);//if not set color ,use orignal color
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, matching getTextSize, which returns pixels.
        remoteViews.setTextViewTextSize(R.id.push_notification_title, 0, title.getTextSize());
        remoteViews.setTextViewText(R.id.push_notification_title, this.mTitle);

        TextView text = notificationView.findViewById(Resources.getSystem().getIdentifier("text", "id", "android"));
        remoteViews.setTextColor(R.id.push_notification_content, mNotificationContentColor == 0 ? text.getCurrentTextColor() : mNotificationContentColor);//if not set color ,use orignal color
        remoteViews.setTextViewTextSize(R.id.push_notification_content, 0, text.getTextSize());
        remoteViews.setTextViewText(R.id.push_notification_content, mContent);

        //MIUI 12及以上：小图标按内容文本的上边距对齐
        LinearLayout.LayoutParams titleLayoutParams = (LinearLayout.LayoutParams) text.getLayoutParams();
        // The picture layout needs both a picture and SMALL_PICTURE style; otherwise only the icon
        // is placed.
        if (mSmallPictureBitmap != null && mPushNotificationStyle == NotificationStyle.SMALL_PICTURE) {
            if (RomUtils.getInstance().isHigherMi12()) {

                int padingTop = titleLayoutParams.topMargin;
                remoteViews.setViewPadding(R.id.push_notification_small_icon,
                        padingTop, padingTop, 0, 0);
                remoteViews.setBitmap(R.id.push_notification_small_picture, "setImageBitmap", mSmallPictureBitmap);
                remoteViews.setViewVisibility(R.id.push_notification_small_picture, View.VISIBLE);

                // The icon is scaled to a 26dp square as converted by DpUtils, with filtering on
                // for a smoother resize.
                int xmIconSize = DpUtils.dp2px(mContext, 26f);

                // Overwrites the field, so the banner built later receives this 26dp copy instead
                // of the original icon.
                mSmallIconBitmap = Bitmap.createScaledBitmap(mSmallIconBitmap, xmIconSize, xmIconSize, true);
                remoteViews.setBitmap(R.id.push_notification_small_icon, "setImageBitmap", mSmallIconBitmap);
                remoteViews.setInt(R.id.parent_push_notification_small_icon, "setGravity", Gravity.START);
            } else {

                //小图直接显示在小图标位置
                remoteViews.setBitmap(R.id.push_notification_small_icon, "setImageBitmap", mSmallPictureBitmap);
                // Here the picture takes the icon's slot with 4dp padding on every side, and the
                // separate picture view is hidden.
                int padding = DpUtils.dp2px(mContext, 4f);

                remoteViews.setViewPadding(R.id.push_notification_small_icon, padding, padding, padding, padding);

                remoteViews.setViewVisibility(R.id.push_notification_small_picture, View.GONE);
            }
        } else {//没有大图的情况也设置小图标
            // Without a picture the icon is still placed: top-margin padding and 26dp size on
            // isHigherMi12, otherwise a 36dp icon with 4dp padding all round.
            if (RomUtils.getInstance().isHigherMi12()) {

                int padingTop = titleLayoutParams.topMargin;
                remoteViews.setViewPadding(R.id.push_notification_small_icon,
                        padingTop, padingTop, 0, 0);

                int xmIconSize = DpUtils.dp2px(mContext, 26f);

                mSmallIconBitmap = Bitmap.createScaledBitmap(mSmallIconBitmap, xmIconSize, xmIconSize, true);
                remoteViews.setInt(R.id.parent_push_notification_small_icon, "setGravity", Gravity.START);
            } else {
                int iconSize = DpUtils.dp2px(mContext, 36f);
                mSmallIconBitmap = Bitmap.createScaledBitmap(mSmallIconBitmap, iconSize, iconSize, true);
                int padding = DpUtils.dp2px(mContext, 4f);
                remoteViews.setViewPadding(R.id.push_notification_small_icon, padding, padding, padding, padding);
            }
            // Set after either branch so the scaled icon is the one shown; the picture view is
            // hidden because this branch shows none.
            remoteViews.setBitmap(R.id.push_notification_small_icon, "setImageBitmap", mSmallIconBitmap);
            remoteViews.setViewVisibility(R.id.push_notification_small_picture, View.GONE);
        }

        return remoteViews;
    }

    /**
     * Shows the banner for the notification view on the main thread
     */
    private void showBannerNotification(final View notificationView, final String notificationTag, final int notificationId) {
        // No banner unless it is enabled and a view was inflated. Off the main thread the work is
        // posted, since views may only be touched on the main thread.
        if (mEnableBannerShow && notificationView != null) {

            if (Looper.myLooper() != Looper.getMainLooper()) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showBannerNotificationInternal(notificationView, notificationTag, notificationId);
                    }
                });

            } else {
                showBannerNotificationInternal(notificationView, notificationTag, notificationId);
            }
        }
    }

    /**
     * Copies the banner settings, the current mSmallIconBitmap and the posted notification's tag
     * and id into a PushBannerNotificationBuilder, then builds and shows the banner at once.
     */
    private void showBannerNotificationInternal(View notificationView, String notificationTag, int notificationId) {
        PushBannerNotification.PushBannerNotificationBuilder pushBannerNotificationBuilder = new PushBannerNotification.PushBannerNotificationBuilder(mContext);

        pushBannerNotificationBuilder.setAppName(mAppName)
                .setEnableBannerHighLight(mEnableBannerHighLight)
                .setSmallIconBitmap(mSmallIconBitmap)
                .setTargetIntent(mTargetIntent)
                .setBannerColor(mBannerColor)
                .setBannerHeaderColor(mBannerHeaderColor)
                .setBannerTitleColor(mBannerTitleColor)
                .setBannerContentColor(mBannerContentColor)
                .setBannerShowDuration(mBannerShowDuration)
                .setIBannerNotificationListener(mIBannerNotificationListener)
                .setNotificationView(notificationView)
                .setNotificationTag(notificationTag)
                .setNotificationId(notificationId)
                .build().showBannerNotification();
    }

    /**
     * PushNotification Builder, you can create notification by this
     */
    public static class PushNotificationBuilder extends NotificationCompat.Builder {

        /**
         * Set through setLargeIcon; it also drives SMALL_PICTURE layouts and is scaled to a 36dp
         * square on isMiOS at build time.
         */
        private Bitmap mSmallPictureBitmap;
        private String mAppName;
        private int mSmallIconResourceId;

        public Context mContext;
        private boolean mEnableSticky;
        private boolean mEnableOnTop;
        public String mChannelId;
        /**
         * Days that setEnableOnTop moves when into the future. It is 2 by default and is taken
         * from PushNotificationExtra just before that call there.
         */
        private int mOnTopTime;
        //top
        private boolean mEnableNotificationHighLight;
        private int mNotificationColor;
        private int mNotificationHeaderColor;
        private int mNotificationTitleColor;
        private int mNotificationContentColor;
        private Bitmap mSmallIconBitmap;
        /**
         * Forced back to NORMAL at build time when no picture was given, whatever was requested.
         */
        private NotificationStyle mPushNotificationStyle = NotificationStyle.NORMAL;
        private String mTitle;
        private String mContent;

        private boolean mResetAllTextToBlack;

        //banner
        private boolean mEnableBannerShow;
        private boolean mEnableBannerHighLight;
        private double mBannerShowDuration;
        private int mBannerColor;
        private int mBannerHeaderColor;
        private int mBannerTitleColor;
        private int mBannerContentColor;
        private IBannerNotificationListener mIBannerNotificationListener;
        private int mSmallIconColor;
        private Intent mTargetIntent;
        private boolean mShowWhen;
        /**
         * When present, its values replace the matching setters' values during
         * buildPushNotification.
         */
        private PushNotificationExtra mPushNotificationExtra;

        /**
         * channelId goes both to NotificationCompat.Builder and to mChannelId, which
         * createNotification reuses for the regenerated layout on O and above.
         */
        public PushNotificationBuilder(Context context, String channelId) throws IllegalArgumentException {
            super(context, channelId);

            initBuilder(context, channelId);
        }

        /**
         * Sentinels: -1 means unset for mSmallIconColor and, as opaque white, is the default
         * background for notification and banner; 0 means unset for header, title and content
         * colours.
         */
        private void initBuilder(Context context, String channelId) {
            mContext = context;
            mChannelId = channelId;

            mSmallIconResourceId = 0;

            mSmallIconColor = -1;

            mOnTopTime = 2;

            mResetAllTextToBlack = false;
            mNotificationColor = -1;
            mNotificationHeaderColor = 0;
            mNotificationTitleColor = 0;
            mNotificationContentColor = 0;

            //banner
            mBannerColor = -1;
            mBannerHeaderColor = 0;
            mBannerTitleColor = 0;

            mBannerShowDuration = 1d;
        }

        /**
         * Validates and fills gaps in order: content, icon, icon bitmap, app name, extra
         * overrides, picture style and size, then banner colour. Throws IllegalArgumentException
         * when content is null or empty, or when no app name can be found.
         */
        public PushNotification buildPushNotification() throws IllegalArgumentException {
            if (TextUtils.isEmpty(mContent)) {
                throw new IllegalArgumentException("content is empty!");
            }

            // An icon id from PushNotificationConfig wins over the library's status icons; the
            // chosen id goes through setSmallIcon so the built Notification uses it too.
            if (mSmallIconResourceId == 0) {
                if (PushNotificationConfig.getInstance().getSmallIconResourceId() != 0) {
                    mSmallIconResourceId = PushNotificationConfig.getInstance().getSmallIconResourceId();
                } else {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        mSmallIconResourceId = R.drawable.status_icon_l;
                    } else {
                        mSmallIconResourceId = R.drawable.status_icon;
                    }
                }
                if (mSmallIconResourceId == 0) {
                    throw new IllegalArgumentException("icon id is not set !");
                }

                this.setSmallIcon(mSmallIconResourceId);
            }

            /**
             * 默认的小图标设置了颜色，需要重新生成
             */
            if (mSmallIconColor != -1) {
                mSmallIconBitmap = createColoredBitmap(mSmallIconResourceId, mSmallIconColor);
            } else if (PushNotificationConfig.getInstance().getBannerIconColor() != -1) {
                //外部没有设置小图标颜色，在config里设置，需要兼容
                mSmallIconBitmap = createColoredBitmap(mSmallIconResourceId, PushNotificationConfig.getInstance().getBannerIconColor());
                // setColor is overridden here, so this also records the config colour in
                // mSmallIconColor for the regenerated layout.
                setColor(PushNotificationConfig.getInstance().getBannerIconColor());
            } else {
                mSmallIconBitmap = BitmapFactory.decodeResource(mContext.getResources(), mSmallIconResourceId);
            }

            if (TextUtils.isEmpty(mAppName)) {
                //如果外部没有设置，config中设置了，则使用
                if (!TextUtils.isEmpty(PushNotificationConfig.getInstance().getAppName())) {
                    mAppName = PushNotificationConfig.getInstance().getAppName();
                } else {
                    // Falls back to this package's label resource. If getPackageInfo fails,
                    // packageInfo stays null, the next lookup throws and is caught, and the empty
                    // mAppName makes the check below throw.
                    PackageInfo packageInfo = null;
                    try {
                        packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                    try {
                        mAppName = mContext.getResources().getString(packageInfo.applicationInfo.labelRes);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }

                if (TextUtils.isEmpty(mAppName)) {
                    throw new IllegalArgumentException("appName id is not set !");
                }
            }

            // Runs after the icon and app name steps but before the picture check, so an extra can
            // change style, colours, stickiness and on-top state.
            if (mPushNotificationExtra != null) {
                readConfigFromNotificationExtra();
            }

            // With no picture the style becomes NORMAL, including when an extra asked for
            // SMALL_PICTURE.
            if (mSmallPictureBitmap == null) {
                mPushNotificationStyle = NotificationStyle.NORMAL;
            } else {
                // On isMiOS the picture is scaled to a 36dp square before the constructor copies
                // it.
                if (RomUtils.getInstance().isMiOS()) {
                    int xmIconSize = DpUtils.dp2px(mContext, 36f);
                    mSmallPictureBitmap = Bitmap.createScaledBitmap(mSmallPictureBitmap, xmIconSize, xmIconSize, true);
                }
            }

            // Without banner highlight the banner colour is forced to white, overriding
            // setBannerColor and the extra.
            if (!mEnableBannerHighLight) {
                mBannerColor = Color.WHITE;
            }
            return new PushNotification(this);
        }

        /**
         * BitmapFactory.decodeResource(mContext.getResources(), mSmallIconResourceId)会忽略Color
         * 因此只能这样生成
         */
        private Bitmap createColoredBitmap(int smallIconResourceId, int intColor) {

            // From LOLLIPOP the drawable is drawn into an ARGB_8888 bitmap at its intrinsic size.
            // SRC_IN keeps the icon's alpha and replaces its colour, so the icon becomes a solid
            // shape of intColor, and mutate() keeps the filter off the shared drawable state.
            // Colour 0 skips the filter; below LOLLIPOP the colour is ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Drawable originalDrawable = mContext.getResources().getDrawable(smallIconResourceId);
                int width = originalDrawable.getIntrinsicWidth();
                int height = originalDrawable.getIntrinsicHeight();
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                originalDrawable.setBounds(0, 0, width, height);

                if (intColor != 0) {
                    originalDrawable.mutate().setColorFilter(new PorterDuffColorFilter(intColor, PorterDuff.Mode.SRC_IN));
                }
                originalDrawable.draw(new Canvas(bitmap));
                return bitmap;
            } else {
                return BitmapFactory.decodeResource(mContext.getResources(), smallIconResourceId);
            }
        }

        /**
         * 使用PushNotificationExtra的配置进行配置
         */
        private void readConfigFromNotificationExtra() {
            // The extra stores style as an index: only SMALL_PICTURE's styleIndex maps to
            // SMALL_PICTURE, and any other value maps to NORMAL.
            setPushNotificationStyle(mPushNotificationExtra.mNotificationStyle
                    == NotificationStyle.SMALL_PICTURE.styleIndex ? NotificationStyle.SMALL_PICTURE : NotificationStyle.NORMAL);
            setEnableNotificationHighLight(mPushNotificationExtra.mEnableNotificationHighLight);
            setNotificationColor(mPushNotificationExtra.mNotificationColor);
            setResetAllTextToBlack(mPushNotificationExtra.mResetAllTextToBlack);
            setNotificationHeaderColor(mPushNotificationExtra.mNotificationHeaderColor);
            setNotificationTitleColor(mPushNotificationExtra.mNotificationTitleColor);
            setNotificationContentColor(mPushNotificationExtra.mNotificationContentColor);

            setEnableBannerShow(mPushNotificationExtra.mEnableBannerShow);
            setEnableBannerHighLight(mPushNotificationExtra.mEnableBannerHighLight);
            setBannerColor(mPushNotificationExtra.mBannerColor);
            setBannerHeaderColor(mPushNotificationExtra.mBannerHeaderColor);
            setBannerTitleColor(mPushNotificationExtra.mBannerTitleColor);
            setBannerContentColor(mPushNotificationExtra.mBannerContentColor);
            setBannerShowDuration(mPushNotificationExtra.mBannerShowDuration);
            setEnableSticky(mPushNotificationExtra.mEnableSticky);
            // Assigned before setEnableOnTop because that call reads it to compute when.
            mOnTopTime = mPushNotificationExtra.mOnTopTime;
            setEnableOnTop(mPushNotificationExtra.mEnableOnTop);
        }

        public PushNotificationBuilder setAppName(String appName) {
            this.mAppName = appName;
            return this;
        }

        /**
         * Records the colour as the icon tint as well as the accent, so buildPushNotification
         * tints the icon bitmap with it.
         */
        @Override
        public NotificationCompat.Builder setColor(int color) {
            this.mSmallIconColor = color;
            return super.setColor(color);
        }

        /**
         * Unlike setColor, leaves the base builder's accent alone; only the icon bitmap and the
         * regenerated layout see this colour.
         */
        public NotificationCompat.Builder setBannerIconColor(int bannerIconColor) {
            this.mSmallIconColor = bannerIconColor;
            return this;
        }

        /**
         * Keeps the id so buildPushNotification knows an icon was chosen and can tint or decode
         * it.
         */
        @Override
        public PushNotificationBuilder setSmallIcon(int iconResId) {
            super.setSmallIcon(iconResId);
            this.mSmallIconResourceId = iconResId;
            return this;
        }

        /**
         * Null or empty text still reaches the base builder but leaves mContent unchanged, so
         * buildPushNotification throws if content was never non-empty.
         */
        @Override
        public PushNotificationBuilder setContentText(CharSequence charSequence) {
            super.setContentText(charSequence);
            if (!TextUtils.isEmpty(charSequence)) {
                this.mContent = charSequence.toString();
            }
            return this;
        }

        /**
         * Empty titles leave mTitle unchanged; if none was ever set, the regenerated layout gets a
         * null title.
         */
        @Override
        public PushNotificationBuilder setContentTitle(CharSequence charSequence) {
            super.setContentTitle(charSequence);
            if (!TextUtils.isEmpty(charSequence)) {
                this.mTitle = charSequence.toString();
            }
            return this;
        }

        /**
         * setPushNotificationStyle of notification, set it befor build!
         */
        public PushNotificationBuilder setPushNotificationStyle(NotificationStyle pushNotificationStyle) {
            this.mPushNotificationStyle = pushNotificationStyle;
            return this;
        }

        @Override
        public PushNotificationBuilder setLargeIcon(Bitmap b) {
            super.setLargeIcon(b);

            this.mSmallPictureBitmap = b;
            return this;
        }

        /**
         * Overridden only to return this builder type for chaining.
         */
        @Override
        public PushNotificationBuilder setContentIntent(PendingIntent pendingIntent) {
            super.setContentIntent(pendingIntent);
            return this;
        }

        /**
         * Set whether to highlight notification
         */
        public PushNotificationBuilder setEnableNotificationHighLight(boolean enableNotificationHighLight) {
            this.mEnableNotificationHighLight = enableNotificationHighLight;
            return this;
        }

        /**
         * Set highlight color of notification
         */
        public PushNotificationBuilder setNotificationColor(int color) {
            this.mNotificationColor = color;
            return this;
        }

        /**
         * @param enableSticky Set whether to show the notification Sticky
         */
        public PushNotificationBuilder setEnableSticky(boolean enableSticky) {
            // Forwards to setOngoing; nothing is stored on this builder.
            super.setOngoing(enableSticky);
            return this;
        }

        /**
         * Set to show notification in top News
         */
        public PushNotificationBuilder setEnableOnTop(boolean enableOnTop) {
            // Acts immediately with the current mOnTopTime. From KITKAT, with a positive day
            // count, it raises priority to max, sets when to now plus those days (2 days is
            // 172800000 ms ahead) and turns off showing when. Passing false later does not undo
            // these.
            this.mEnableOnTop = enableOnTop;
            //如果置顶
            if (this.mEnableOnTop) {
                try {
                    if (mOnTopTime > 0) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            setPriority(NotificationCompat.PRIORITY_MAX);
                            // setShowWhen on the next line is this class's override, so mShowWhen
                            // also becomes false.
                            super.setWhen(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(mOnTopTime));
                            setShowWhen(false);
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            return this;
        }


        /**
         * Set whether the notification enable banner
         */
        public PushNotificationBuilder setEnableBannerShow(boolean enableBannerShow) {
            this.mEnableBannerShow = enableBannerShow;
            return this;
        }

        /**
         * Set whether the banner enable highlight
         */
        public PushNotificationBuilder setEnableBannerHighLight(boolean enableBannerHighLight) {
            this.mEnableBannerHighLight = enableBannerHighLight;
            return this;
        }

        /**
         * Set highlight color of banner
         */
        public PushNotificationBuilder setBannerColor(int bannerColor) {
            // Kept only if banner highlight is enabled at build time; otherwise white replaces it.
            this.mBannerColor = bannerColor;
            return this;
        }

        /**
         * Set show duration of banner,default is 1
         */
        public PushNotificationBuilder setBannerShowDuration(double showDuration) {
            this.mBannerShowDuration = showDuration;
            return this;
        }

        /**
         * Set show time of notification,set to false in default
         */
        @Override
        public PushNotificationBuilder setShowWhen(boolean b) {
            // mShowWhen also feeds the regenerated content layout in createNotification.
            super.setShowWhen(b);
            mShowWhen = b;
            return this;
        }

        /**
         * Listen if banner show status change
         */
        public PushNotificationBuilder setIBannerNotificationListener(IBannerNotificationListener iBannerNotificationListener) {
            this.mIBannerNotificationListener = iBannerNotificationListener;
            return this;
        }

        /**
         * 0 leaves header text alone. On ToolUtils.VIVO devices the colour goes to the time and
         * divider, and elsewhere to the app name, divider and time.
         */
        public PushNotificationBuilder setNotificationHeaderColor(int notificationHeaderColor) {
            this.mNotificationHeaderColor = notificationHeaderColor;
            return this;
        }

        /**
         * Only support banner
         */
        public PushNotificationBuilder setBannerHeaderColor(int bannerHeaderColor) {
            this.mBannerHeaderColor = bannerHeaderColor;
            return this;
        }

        public PushNotificationBuilder setNotificationTitleColor(int notificationTitleColor) {
            this.mNotificationTitleColor = notificationTitleColor;
            return this;
        }

        /**
         * Only support banner
         */
        public PushNotificationBuilder setBannerTitleColor(int bannerTitleColor) {
            this.mBannerTitleColor = bannerTitleColor;
            return this;
        }

        public PushNotificationBuilder setNotificationContentColor(int notificationContentColor) {
            this.mNotificationContentColor = notificationContentColor;
            return this;
        }

        /**
         * Only support banner
         */
        public PushNotificationBuilder setBannerContentColor(int bannerContentColor) {
            this.mBannerContentColor = bannerContentColor;
            return this;
        }

        /**
         * Force all text of normal notification to black
         */
        public PushNotificationBuilder setResetAllTextToBlack(boolean resetAllTextToBlack) {
            // Applied only when RomUtils does not report isMiOS and notification highlight is on.
            this.mResetAllTextToBlack = resetAllTextToBlack;
            return this;
        }

        /**
         * Read during buildPushNotification rather than here, so its values override setters
         * called before build.
         */
        public PushNotificationBuilder setPushNotificationExtra(PushNotificationExtra pushNotificationExtra) {
            this.mPushNotificationExtra = pushNotificationExtra;
            return this;
        }

        /**
         * Passed only to the banner.
         */
        public PushNotificationBuilder setTargetIntent(Intent targetIntent) {
            this.mTargetIntent = targetIntent;
            return this;
        }
    }
}
