// Stand-in for the FishBun image picker's detail screen: one image full size, picked or unpicked with a tap.
package com.sangcomz.fishbun.ui.detail;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.sangcomz.fishbun.d_2;
import com.sangcomz.fishbun.define.Define;

public class DetailActivity extends Activity {
    private Uri image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int position = getIntent().getIntExtra(Define.BUNDLE_NAME.POSITION.name(), 0);
        Uri[] images = d_2.I().b();
        image = images != null && position >= 0 && position < images.length ? images[position] : null;
        ImageView view = new ImageView(this);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (image != null) {
            d_2.I().a().a(view, image);
        }
        view.setOnClickListener(v -> toggle());
        setContentView(view);
    }

    public Uri getImage() {
        return image;
    }

    private void toggle() {
        if (image == null) {
            return;
        }
        if (d_2.I().f().contains(image)) {
            d_2.I().f().remove(image);
        } else if (d_2.I().f().size() < d_2.I().c()) {
            d_2.I().f().add(image);
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }
}
