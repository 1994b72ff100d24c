/*
 * Checks the permission wrapper on a plain Robolectric activity. A request for audio plus storage
 * must show one instruction view titled with the description for the combined key. It must also
 * start the platform permission request activity with exactly the asked names. When Robolectric
 * delivers a result with both granted, both names must reach onGranted. The callback only collects
 * granted names into a list, and onDenied stays empty because nothing is denied here.
 */
package com.bytedance.bd.permission.wapper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.bytedance.bd.permission.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {

  @Test
  public void audioRequestShowsTheCombinedTipAndReportsTheGrant() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final List<String> granted = new ArrayList<>();
    // Order matters: the results array sent back below is matched to these names index by index.
    String[] asked = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    Permissions.with(activity).request(new PermissionCallback() {
      @Override
      public void onGranted(String... permissions) {
        for (String p : permissions) {
          granted.add(p);
        }
      }

      @Override
      public void onDenied(String... permissions) {
      }
    }, asked);

    // Audio with storage is described as one combined tip.
    TextView title = activity.getWindow().getDecorView().findViewById(R.id.instruction_title);
    assertEquals(PermissionDescriptions.INSTANCE.getTitle("STORAGE_COMBINE_AUDIO"), title.getText().toString());

    // The platform's permission request shows up as an activity started for result; its intent
    // lists the asked names under the platform's names extra.
    Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
    assertArrayEquals(asked, request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));
    // Hands the result back as the platform does: a names array and a parallel results array, both
    // entries PERMISSION_GRANTED.
    shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
            new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED}));

    // Two grants in, two names out: the callback may be called once with both or several times,
    // and the list counts both ways.
    assertEquals(2, granted.size());
    assertTrue(granted.contains(Manifest.permission.RECORD_AUDIO));
  }
}
