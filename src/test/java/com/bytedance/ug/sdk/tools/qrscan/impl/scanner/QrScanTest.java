/*
 * Robolectric tests of the scanner's two screens. The first grants camera permission, starts a
 * camera scan from a plain host activity, and builds the capture screen from the intent the
 * manager launched. It then taps the overlay to pick an album image and hands back a file that
 * holds no decodable code. It checks that the callback reports failure exactly once and that the
 * capture screen then finishes. The second opens the text screen with a code's text and checks
 * that a long press copies that text to the clipboard.
 */
package com.bytedance.ug.sdk.tools.qrscan.impl.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.bytedance.ug.sdk.tools.qrscan.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class QrScanTest {

    @Test
    public void scanCodeOpensCaptureScreenAndAnUnreadableAlbumImageAnswersFailure() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Camera permission is granted before startCameraScan, so the test runs the path where the
        // camera is already allowed.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Each callback invocation is stored as one array of its four arguments, so the test can
        // check both how many calls arrived and the success flag of the first.
        final List<Object[]> results = new ArrayList<>();
        QrScanManager.getInstance().startCameraScan(host, (success, needJump, jumpUrl, data) ->
                results.add(new Object[]{success, needJump, jumpUrl, data}));

        // Robolectric records started intents instead of launching them, so the test builds the
        // CaptureActivity itself from the recorded intent, which keeps any extras the manager put
        // on it.
        Intent open = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), open.getComponent().getClassName());
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, open).setup().get();
        assertNotNull(capture.findViewById(R.id.barcode_view));

        // A click on the overlay is expected to start an album pick for a result, which the next
        // lines read back and answer.
        capture.findViewById(R.id.scan_overlay).performClick();
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(capture).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A temporary text file is not an image holding a code, so decoding it must end in the
        // failure callback.
        File image = File.createTempFile("album", ".txt");
        Shadows.shadowOf(capture).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(image)));
        // The decode finishes off the test thread, so this polls up to 200 times at 20 ms (about 4
        // s), idling the main looper each round so a posted callback can run.
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, results.size());
        assertEquals(false, results.get(0)[0]);
        // Advancing the main looper clock by 300 ms lets a delayed finish run before isFinishing
        // is asserted.
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(capture.isFinishing());
    }

    @Test
    public void textScreenShowsTheTextAndCopiesItOnLongPress() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextShowActivity.class)
                .putExtra("text_show_key", "WIFI:S:clinic;;");
        TextShowActivity activity = Robolectric.buildActivity(TextShowActivity.class, intent).setup().get();
        TextView text = activity.findViewById(R.id.text_show);
        assertEquals("WIFI:S:clinic;;", text.getText().toString());
        // performLongClick returns what the long-click listener returned, which is false here; the
        // copy still happens, as the clipboard check below shows.
        assertFalse(text.performLongClick());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("WIFI:S:clinic;;", clipboard.getText().toString());
    }
}
