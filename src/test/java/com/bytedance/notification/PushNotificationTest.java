/*
 * Builds a PushNotification from a parsed push message with PushNotificationBuilder, shows it, and
 * reads the posted notification back from the NotificationManager shadow. The message's extra
 * object turns banner display on, so the banner listener's onBannerShow is expected to fire with
 * the same tag and id given to showNotification. A builder given a title but no content text is
 * expected to throw IllegalArgumentException.
 */
package com.bytedance.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.bytedance.notification.interfaze.IBannerNotificationListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    @Test
    public void pushMessageIsShownAsNotificationAndBanner() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The builder is given channel id push, so that channel is registered first, with high
        // importance.
        manager.createNotificationChannel(new NotificationChannel("push", "Push", NotificationManager.IMPORTANCE_HIGH));
        JSONObject message = new JSONObject("{\"title\":\"New consult\",\"content\":\"A patient is waiting\","
                + "\"extra\":{\"enable_banner_show\":true,\"banner_show_duration\":3}}");
        // Declared final because the anonymous listener below captures it, and the listener only
        // adds to it.
        final List<String> banner = new ArrayList<>();

        PushNotification notification = new PushNotification.PushNotificationBuilder(activity, "push")
                .setContentTitle(message.getString("title"))
                .setContentText(message.getString("content"))
                .setPushNotificationExtra(new PushNotificationExtra(message.getJSONObject("extra")))
                .setIBannerNotificationListener(new IBannerNotificationListener() {
                    @Override
                    public void onBannerShow(String tag, int id) {
                        // Records tag and id as one string, so each banner show adds exactly one
                        // entry.
                        banner.add("show " + tag + " " + id);
                    }

                    @Override
                    public void onBannerClick(String tag, int id) {
                    }

                    @Override
                    public void onBannerDismiss(String tag, int id) {
                    }
                })
                .buildPushNotification();
        notification.showNotification("push", 7);

        // The tag and id must match those passed to showNotification, or the shadow returns null.
        Notification shown = Shadows.shadowOf(manager).getNotification("push", 7);
        assertNotNull(shown);
        assertEquals("New consult", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("A patient is waiting", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The builder never sets a small icon, so the notification is expected to carry the
        // library's status_icon_l drawable.
        assertEquals(com.bytedance.common.notification.R.drawable.status_icon_l, shown.getSmallIcon().getResId());
        // Exactly one banner show, carrying the channel tag and the notification id.
        assertEquals(List.of("show push 7"), banner);
    }

    @Test(expected = IllegalArgumentException.class)
    public void messageWithoutContentIsRejected() {
        new PushNotification.PushNotificationBuilder(Robolectric.buildActivity(Activity.class).get(), "push")
                .setContentTitle("title only").buildPushNotification();
    }
}
