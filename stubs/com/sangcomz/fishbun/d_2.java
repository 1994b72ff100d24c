// Stand-in for the FishBun image picker's options singleton (limits, colours, images, selection, loader).
package com.sangcomz.fishbun;

import android.graphics.Color;
import android.net.Uri;
import android.widget.ImageView;

import java.util.ArrayList;

public final class d_2 {
    private static final d_2 INSTANCE = new d_2();

    /** Loads one picture into a thumbnail. */
    public interface ImageLoader {
        void a(ImageView target, Uri uri);
    }

    private Uri[] pickerImages;
    private final ArrayList<Uri> selected = new ArrayList<>();
    private final int maxCount = 9;
    private final boolean hasCameraInPicker = false;
    private final boolean useDetailView = true;
    private final boolean automaticClose = false;
    private final String messageLimitReached = "You can select up to 9 photos";
    private final int circleColor = Color.parseColor("#3F51B5");
    private final int textColor = Color.WHITE;
    private final int strokeColor = Color.WHITE;
    private final ImageLoader loader = new ImageLoader() {
        @Override
        public void a(ImageView target, Uri uri) {
            target.setImageURI(uri);
        }
    };

    private d_2() {
    }

    public static d_2 I() {
        return INSTANCE;
    }

    /** Images shown by the picker. */
    public Uri[] b() {
        return pickerImages;
    }

    public void a(Uri[] images) {
        pickerImages = images;
    }

    /** The selection, in pick order. */
    public ArrayList<Uri> f() {
        return selected;
    }

    /** Most images that may be picked. */
    public int c() {
        return maxCount;
    }


    /** Whether the first cell is the camera. */
    public boolean p() {
        return hasCameraInPicker;
    }


    /** Whether a thumbnail tap opens the detail screen. */
    public boolean C() {
        return useDetailView;
    }


    /** Whether the picker closes itself once the limit is reached. */
    public boolean j() {
        return automaticClose;
    }


    public String s() {
        return messageLimitReached;
    }

    public int l() {
        return circleColor;
    }

    public int m() {
        return textColor;
    }

    public int E() {
        return strokeColor;
    }

    public ImageLoader a() {
        return loader;
    }

}
