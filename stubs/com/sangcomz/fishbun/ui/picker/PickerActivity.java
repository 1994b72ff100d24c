// Stand-in for the FishBun image picker screen: a grid of the options' images (else the device's photos) with the tree's ImageAdapter.
package com.sangcomz.fishbun.ui.picker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sangcomz.fishbun.d_2;
import com.sangcomz.fishbun.define.Define;
import com.sangcomz.fishbun.ui.adapter.ImageAdapter;

import java.util.ArrayList;
import java.util.List;

public class PickerActivity extends Activity {
    private String albumName;
    private RecyclerView grid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        albumName = getIntent().getStringExtra(Define.BUNDLE_NAME.ALBUM_NAME.name());
        if (albumName == null) {
            albumName = "All";
        }
        if (d_2.I().b() == null) {
            d_2.I().a(loadPhotos());
        }
        grid = new RecyclerView(this);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        ImageAdapter adapter = new ImageAdapter(new a_2(this), albumName);
        adapter.setSelectionListener(new ImageAdapter.SelectionListener() {
            @Override
            public void onDeselected() {
            }
        });
        grid.setAdapter(adapter);
        setContentView(grid);
        setTitle(albumName);
    }

    public String getAlbumName() {
        return albumName;
    }

    public RecyclerView getGrid() {
        return grid;
    }

    private Uri[] loadPhotos() {
        List<Uri> uris = new ArrayList<>();
        try (Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                uris.add(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(c.getLong(0))));
            }
        } catch (Exception ignored) {
        }
        return uris.toArray(new Uri[0]);
    }

    void finishWithSelection() {
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(Define.BUNDLE_NAME.PICKED_IMAGES.name(), d_2.I().f()));
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWithSelection();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Define.ENTER_DETAIL_REQUEST_CODE && grid.getAdapter() != null) {
            grid.getAdapter().notifyDataSetChanged();
        }
    }
}
