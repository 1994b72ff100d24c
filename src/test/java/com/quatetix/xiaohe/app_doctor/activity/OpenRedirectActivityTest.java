/*
 * Opens the redirect activity with a deep-link URI and an extra while no main activity exists. It
 * checks that the activity forwards both unchanged in an intent for MainActivity and then finishes
 * itself.
 */
package com.quatetix.xiaohe.app_doctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.quatetix.xiaohe.app_doctor.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class OpenRedirectActivityTest {

    @Test
    public void withoutARunningMainScreenTheIntentIsHandedToIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenRedirectActivity.class)
                .setData(Uri.parse("xiaohedoctor://open?page=inbox"))
                .putExtra("from", "notification");
        OpenRedirectActivity activity = Robolectric.buildActivity(OpenRedirectActivity.class, intent).setup().get();

        // getNextStartedActivity returns the intent the activity passed to startActivity. A null
        // here means nothing was started, and the next line throws.
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("xiaohedoctor://open?page=inbox", started.getDataString());
        assertEquals("notification", started.getStringExtra("from"));
        // The redirect activity must already be finishing once it has handed the intent on.
        assertTrue(activity.isFinishing());
    }
}
