// Stand-in for the FishBun image picker's presenter: camera cell, selection count in the title, closing with the picks.
package com.sangcomz.fishbun.ui.picker;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import com.sangcomz.fishbun.d_2;
import com.sangcomz.fishbun.define.Define;

public class a_2 {
    private final PickerActivity activity;

    public a_2(PickerActivity activity) {
        this.activity = activity;
    }

    /** Whether a camera can take a picture. */
    public boolean d() {
        return activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    public void a(Activity from, String albumName) {
        from.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Define.TAKE_A_PICK_REQUEST_CODE);
    }

    /** Closes the picker with the selection. */
    public void e() {
        activity.finishWithSelection();
    }

    /** The selection changed to count images. */
    public void a(int count) {
        activity.setTitle(activity.getAlbumName() + " (" + count + "/" + d_2.I().c() + ")");
    }

    /** A picture was added by the camera. */
    public void a(Uri uri) {
        activity.getIntent().putExtra(Define.BUNDLE_NAME.POSITION.name(), 0);
    }
}
