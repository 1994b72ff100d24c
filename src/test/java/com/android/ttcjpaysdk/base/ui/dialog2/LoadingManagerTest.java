/*
 * Checks that the loading dialog, switched on by settings stored in preferences, is refused for an
 * application context, shows on an activity, and is dismissed once its configured timeout passes
 * on the main looper's clock.
 */
package com.android.ttcjpaysdk.base.ui.dialog2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoadingManagerTest {
    @Test
    public void loadingDialogShowsItsMessageAndGivesUpAfterTheSetTime() {
        Application app = RuntimeEnvironment.getApplication();
        CJPayHostInfo.applicationContext = app;
        // show_new_loading turns this loading on; loading_time_out is 2, and three seconds of idle
        // time are enough to pass it.
        app.getSharedPreferences(CJPaySettingsManager.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("cjpay_common_config", "{\"show_new_loading\":true}")
                .putString("cjpay_loading_config", "{\"loading_time_out\":2}")
                .commit();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // An application context cannot host the dialog, so the call returns false.
        assertFalse(LoadingManager.INSTANCE.showLoadingWithMessage(app, "支付中"));
        assertTrue(LoadingManager.INSTANCE.showLoadingWithMessage(activity, "支付中"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Advances the looper clock by three seconds, which runs the timeout and closes the
        // dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(dialog.isShowing());
    }
}
