/*
 * Builds and posts local notifications. showNotification gets a notification from
 * buildNotification, chooses its id and posts it only when canNotify allows. buildNotification
 * registers the default channel on Android O and later, looks up the small icon by name through
 * getDrawableId and getResourceId, and adds a PendingIntent that opens the named class. Every
 * method is static and first offers the call to the patch proxy, passing null as the instance.
 */
package com.quatetix.aurora_local_push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

/**
 * description : 本地推送帮助类
 */
public class LocalPushHelper {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * 展示本地通知

   * @param context 上下文
   * @param title 标题
   * @param content 内容
   * @param icon 小图标
   * @param className 跳转类名
   * @return 通知id，用于更新通知或取消通知
   */
  public static int showNotification(Context context, String title, String content, String icon, String className, Integer notificationId) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, title, content, icon, className, notificationId}, null, changeQuickRedirect, true, 3057);
    if (proxy.isSupported) {

      return (int) proxy.result;
    }


    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    Notification notification = buildNotification(context, title, content, icon, className);

    // A null notificationId falls back to 602, while passing 7 uses 7, and the caller gets back
    // the id needed to update or cancel the notification.
    int id = notificationId == null ? 602 : notificationId;

    // The notification is built even when posting is not allowed, and its id is returned either
    // way.
    if (canNotify(context)) {
      notificationManager.notify(id, notification);
    }
    return id;
  }

  /**
   * 是否允许做通知，仅在7.0以上做判断
   * @param context 上下文
   * @return 否允许做通知
   */
  public static boolean canNotify(Context context) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 3058);
    if (proxy.isSupported) {

      return (boolean) proxy.result;
    }


    // areNotificationsEnabled only exists from API 24, so older versions skip the check and get
    // true.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
      return notificationManager.areNotificationsEnabled();
    }
    return true;
  }

  /**
   * 创建普通通知
   * @param context  上下文
   * @param title 通知标题
   * @param content 通知内容
   * @param icon 消息 icon
   * @param className 点击跳转的类名
   * @return 通知对象
   */
  public static Notification buildNotification(Context context, String title, String content, String icon, String className) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, title, content, icon, className}, null, changeQuickRedirect, true, 3052);
    if (proxy.isSupported) {

      return (Notification) proxy.result;
    }


    // The manager is fetched before the version check, and the channel is created only when it is
    // non-null.
    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    // 添加 Notification Channel
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      final String NOTIFY_CH_ID = "notification_channel_id_01"; /*默认通道*/
      final int NF_IMPORTANT_ID = 0x04; /*重要级别*/
      // The channel id must match the literal passed to the builder below, or notifications would
      // name a channel that was never created. Creating a channel again with an existing id does
      // not add a second one.
      NotificationChannel mNF_CH = new NotificationChannel(NOTIFY_CH_ID, "重要通知", NF_IMPORTANT_ID);
      mNF_CH.setDescription("重要通知");
      mNF_CH.enableLights(true);
      if (notificationManager != null) {
        notificationManager.createNotificationChannel(mNF_CH);
      }
    }

    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "notification_channel_id_01");
    // 设置通知的图标。如果没设置 setLargeIcon()，也会用作大图标。
    String smallIcon = (icon == null || icon.isEmpty()) ? "ic_launcher" : icon;
    // A null or empty icon name becomes ic_launcher before the lookup, and the lookup searches
    // drawable resources only.
    int iconId = getDrawableId(context, smallIcon);

    // A name that matches no drawable gives 0, so an unknown name such as "missing" falls back to
    // the launcher mipmap.
    builder.setSmallIcon(iconId == 0 ? DrawableRes.IconRes.launcherIcon : iconId);
    builder.setContentTitle(title);
    builder.setContentText(content);
    builder.setWhen(System.currentTimeMillis());
    builder.setAutoCancel(true);
    // 获取跳转类的PendingIntent
    Intent intent = new Intent();
    // The explicit component is the context's own package plus className, so the class has to live
    // in that package.
    intent.setClassName(context, className);

    int flags = PendingIntent.FLAG_UPDATE_CURRENT;
    // FLAG_IMMUTABLE exists from API 23, so it is added only there, and Android 12 and later
    // reject a PendingIntent that states no mutability.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
    }
    // The request code is always 1, so matching intents share one PendingIntent, which
    // FLAG_UPDATE_CURRENT updates in place.
    PendingIntent pi = PendingIntent.getActivity(context, 1, intent, flags);

    // 设置通知主题的意图
    builder.setContentIntent(pi);
    return builder.build();
  }


  /**
   * 获取资源id

   * @param context 上下文
   * @param name 资源名称
   * @param defType 资源类型
   * @return 资源id
   */
  public static int getResourceId(Context context, String name, String defType) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, name, defType}, null, changeQuickRedirect, true, 3053);
    if (proxy.isSupported) {

      return (int) proxy.result;
    }


    // The search covers only this app's package and returns 0 when the name and type match
    // nothing.
    return context.getResources().getIdentifier(name, defType, context.getPackageName());
  }

  /**
   * 获取Drawable资源id
   * @param context 上下文
   * @param iconName 资源名称
   * @return Drawable资源id
   */
  public static int getDrawableId(Context context, String iconName) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, iconName}, null, changeQuickRedirect, true, 3059);
    if (proxy.isSupported) {

      return (int) proxy.result;
    }


    // The type is fixed to drawable, so a name that exists only as a mipmap resolves to 0 here.
    return getResourceId(context, iconName, "drawable");
  }
}
