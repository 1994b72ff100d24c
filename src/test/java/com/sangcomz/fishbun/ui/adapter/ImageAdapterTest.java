/*
 * Drives the photo picker grid under Robolectric. Three file URIs are passed to d_2.I().a() and
 * d_2.I().f() is cleared before PickerActivity is built. The grid is then measured and laid out
 * directly so view holders exist for the first three positions. Taps on views inside those holders
 * check three things: the order that f() reports, the number shown on a tapped item, and that
 * DetailActivity is started for result with the tapped URI.
 */
package com.sangcomz.fishbun.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sangcomz.fishbun.R;
import com.sangcomz.fishbun.d_2;
import com.sangcomz.fishbun.define.Define;
import com.sangcomz.fishbun.ui.detail.DetailActivity;
import com.sangcomz.fishbun.ui.picker.PickerActivity;
import com.sangcomz.fishbun.util.RadioWithTextButton;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ImageAdapterTest {

    @Test
    public void pickerSelectsInOrderAndOpensTheDetailOfATappedPhoto() {
        Uri[] photos = {Uri.parse("file:///sdcard/DCIM/a.jpg"), Uri.parse("file:///sdcard/DCIM/b.jpg"),
                Uri.parse("file:///sdcard/DCIM/c.jpg")};
        d_2.I().a(photos);
        d_2.I().f().clear();
        PickerActivity picker = Robolectric.buildActivity(PickerActivity.class).setup().get();
        RecyclerView grid = picker.getGrid();
        // Gives the grid a fixed 480 by 800 size and runs layout on it.
        // findViewHolderForAdapterPosition returns null for a position that has no bound holder,
        // and the lookups below need holders for positions 0 to 2.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);

        View third = grid.findViewHolderForAdapterPosition(2).itemView;
        View first = grid.findViewHolderForAdapterPosition(0).itemView;
        // Taps the R.id.e view of the third item, then of the first. The assertion below expects
        // f() to list them in tap order, third before first.
        third.findViewById(R.id.e).performClick();
        first.findViewById(R.id.e).performClick();
        assertEquals(List.of(photos[2], photos[0]), d_2.I().f());
        // The first item was tapped second, so its button reads "2". That number is its place in
        // tap order, not its grid position, which is 0.
        assertEquals("2", ((RadioWithTextButton) first.findViewById(R.id.e)).getText());

        // A tap on the R.id.h view of the middle item must start DetailActivity for result with
        // Define.ENTER_DETAIL_REQUEST_CODE.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.h).performClick();
        ShadowActivity.IntentForResult detail = Shadows.shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(DetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals(Define.ENTER_DETAIL_REQUEST_CODE, detail.requestCode);
        // Builds DetailActivity from a copy of the started Intent. This checks that the Intent
        // alone carries which image to show, here photos[1].
        DetailActivity shown = Robolectric.buildActivity(DetailActivity.class, new Intent(detail.intent)).setup().get();
        assertEquals(photos[1], shown.getImage());
    }
}
