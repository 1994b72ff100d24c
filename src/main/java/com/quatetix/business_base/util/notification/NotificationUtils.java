package com.quatetix.business_base.util.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.quatetix.business_base.R;

/**
 * <p>通知工具类</p>
 */
public class NotificationUtils {


    /**
     * 发送通知栏通知
     *
     * @param title        通知标题
     * @param content      通知内容
     * @param iconName     小图标的 drawable 资源名
     * @param className    点击通知时打开的 Activity 类名
     * @param notificationId 通知 id，为空时使用默认 id
     * @return 实际使用的通知 id
     */
    public static int sendNotification(Context context, String title, String content, String iconName, String className, Integer notificationId) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
        Notification notification = createNotification(context, title, content, iconName, className);
        // Masking with 0xffff leaves 0x25a (602) unchanged, so every call without an id shares one
        // notification and replaces the one shown before.
        if (notificationId == null) {
            //使用默认通知id
            notificationId = 0xffff & 0x25a;
        }
        notificationManager.notify(notificationId, notification);
        return notificationId;
    }

    /**
     * 创建通知
     *
     * @param title     通知标题
     * @param content   通知内容
     * @param iconName  小图标的 drawable 资源名
     * @param className 点击通知时打开的 Activity 类名
     * @return 创建的通知
     */
    public static Notification createNotification(Context context, String title, String content, String iconName, String className) {
        // Builds the notification but does not post it; on API 26 and above it also registers the
        // channel.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String chanelId = "notification_channel_id_01";
        String chanelName = "重要通知";

        // Channels exist only from API 26. Re-creating the same channel id on each call is
        // allowed, but the system keeps the settings of an existing channel, so changing
        // importance here won't reach devices that already have it.
        if (Build.VERSION.SDK_INT >= 26) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(chanelId, chanelName, importance);
            channel.setDescription("重要通知");
            channel.enableLights(true);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }

        // Below API 26 the channel id is ignored.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, chanelId);
        // An empty name falls back to ic_launcher. A name with no matching drawable in the app
        // package gives 0, which then falls back to this module's R.drawable.ic_launcher.
        iconName = TextUtils.isEmpty(iconName) ? "ic_launcher" : iconName;
        int ic = getDrawableIdentifier(context, iconName);
        if (ic == 0) {
            ic = R.drawable.ic_launcher;
        }
        builder.setSmallIcon(ic);
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);

        Intent nfIntent = new Intent();
        nfIntent.setClassName(context, className);
        // Request code 1 with FLAG_UPDATE_CURRENT means calls that open the same class share one
        // PendingIntent, updated in place.
        PendingIntent pIntent = PendingIntent.getActivity(context, 1, nfIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pIntent);

        return builder.build();
    }


    /**
     * 获取资源 id
     *
     * @param context 上下文对象
     * @param name    名称
     * @param defType 资源类型
     * @return 返回值
     */
    public static int getIdentifier(Context context, String name, String defType) {
        // Looks the name up only in the context's own package and returns 0 when nothing matches.
        return context.getResources().getIdentifier(name, defType, context.getPackageName());
    }

    /**
     * 获取布局
     *
     * @param name 名称
     * @return 返回值
     */
    public static int getLayoutIdentifier(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    /**
     * 获取 id 属性
     *
     * @param name 名称
     * @return 返回值
     */
    public static int getIDIdentifier(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    /**
     * 获取 style
     *
     * @param name 名称
     * @return 返回值
     */
    public static int getStyleIdentifier(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    /**
     * 获取 drawable
     *
     * @param name 名称
     * @return 返回值
     */
    public static int getDrawableIdentifier(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    /**
     * 获取 mipmap
     *
     * @param name 名称
     * @return 返回值
     */
    public static int getMipmapIdentifier(Context context, String name) {
        return getIdentifier(context, name, "mipmap");
    }

    /**
     * 获取 string
     *
     * @param name 名称
     * @return 返回值
     */
    public static int getStringIdentifier(Context context, String name) {
        return getIdentifier(context, name, "string");
    }
}
