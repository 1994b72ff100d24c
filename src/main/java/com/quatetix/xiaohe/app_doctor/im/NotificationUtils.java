/*
 * Builds a notification from a title and text and posts it under a fixed id, using the context
 * stored in GlobalContext.
 */
package com.quatetix.xiaohe.app_doctor.im;

import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.bytedance.im.core.model.Message;

import java.util.List;

public class NotificationUtils {

    private static final int NOTIFICATION_ID = 0;

    public static void push(List<Message> msgs){
    }

    private static void push(String title, String content) {
        // GlobalContext.setContext must have been called first, since both the builder and the
        // manager read that context.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(GlobalContext.getContext(), "channelId")
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true);

        NotificationManager notificationManager = (NotificationManager) GlobalContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // The fixed id 0 means each new post replaces the previous one from this class.
            notificationManager.notify(NOTIFICATION_ID, builder.build());
        }
    }

}
