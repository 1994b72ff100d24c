/*
 * Checks the singleton PermissionDispatcher against a Robolectric activity whose grants are set
 * through its shadow. Every answer given to the shared callback is appended to answers, so
 * answers.size() counts answered requests. A permission already held is answered inside
 * requestPermissions. A missing one is sent to the system and is answered when
 * onRequestPermissionsResult is called with the matching request code.
 */
package com.ss.android.caijing.cjpay.env.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionDispatcherTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<int[]> answers = new ArrayList<>();
    /**
     * Keeps only the results array. The request code and permission names are dropped.
     */
    private final PermissionDispatcher.PermissionCallback callback = (code, permissions, results) -> answers.add(results);
    private final String[] camera = {Manifest.permission.CAMERA};

    @Test
    public void heldPermissionIsAnsweredAtOnceAndAMissingOneWaitsForTheSystem() {
        shadowOf(activity).grantPermissions(Manifest.permission.CAMERA);
        PermissionDispatcher.getInstance().requestPermissions(activity, 7, camera, new String[]{"scan a card"}, callback);
        // The callback already ran before requestPermissions returned.
        assertArrayEquals(new int[]{PackageManager.PERMISSION_GRANTED}, answers.get(0));

        shadowOf(activity).denyPermissions(Manifest.permission.CAMERA);
        PermissionDispatcher.getInstance().requestPermissions(activity, 8, camera, new String[]{"scan a card"}, callback);
        // The size stays at 1: the denied permission gets no answer until the system result
        // arrives.
        assertEquals(1, answers.size());
        // The request passed to the system carries the caller's code 8.
        assertEquals(8, shadowOf(activity).getLastRequestedPermission().requestCode);

        // true means the result matched the pending code 8 and was passed to the callback.
        assertTrue(PermissionDispatcher.getInstance().onRequestPermissionsResult(8, camera, new int[]{PackageManager.PERMISSION_DENIED}));
        assertArrayEquals(new int[]{PackageManager.PERMISSION_DENIED}, answers.get(1));
        // A second result for code 8 returns false, since the first result already answered that
        // request.
        assertFalse(PermissionDispatcher.getInstance().onRequestPermissionsResult(8, camera, new int[]{PackageManager.PERMISSION_GRANTED}));
    }

    @Test(expected = IllegalArgumentException.class)
    public void requestWithoutADescriptionPerPermissionIsRefused() {
        // One description is required per permission. An empty array against one permission throws
        // IllegalArgumentException.
        PermissionDispatcher.getInstance().requestPermissions(activity, 9, camera, new String[0], callback);
    }
}
