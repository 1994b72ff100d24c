/*
 * Checks that a leak list sent from Dart on the leakdetector channel is shown on
 * LeakDetailActivity. display_leaks takes a JSON array string under leaks_data, answers succeed
 * and starts the activity, which the test builds from the recorded intent. The list is given a
 * fixed 480 by 800 measure and layout so the RecyclerView creates its rows. The row shows the
 * class with a "class: " prefix and the field name unchanged.
 */
package com.android.plugin.leakdetector;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.dart.DartSide;
import io.flutter.embedding.engine.loader.FlutterLoader;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class LeakDetectorPluginTest {

  @Test
  public void leaksFromDartAreListedOnTheDetailScreen() {
    Application app = RuntimeEnvironment.getApplication();
    FlutterEngine engine = new FlutterEngine(app, new FlutterLoader(), new FlutterJNI());
    GeneratedPluginRegistrant.registerWith(engine);
    DartSide dart = engine.getDartExecutor().getDartSide();

    String leaks = "[{\"type\":\"field\",\"content\":\"mListener\"},"
        + "{\"type\":\"class\",\"content\":\"ConsultPage\"}]";
    assertEquals("succeed", dart.invokeMethod("leakdetector", "display_leaks",
        Collections.singletonMap("leaks_data", leaks)).result);

    Intent started = Shadows.shadowOf(app).getNextStartedActivity();
    LeakDetailActivity activity = Robolectric.buildActivity(LeakDetailActivity.class, started).setup().get();
    RecyclerView list = activity.findViewById(R.id.leak_list);
    list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 480, 800);
    // Two entries, one field and one class, give a single item, so they are combined into one row
    // rather than listed one per row.
    assertEquals(1, list.getAdapter().getItemCount());
    View row = list.getChildAt(0);
    assertEquals("class: ConsultPage", ((TextView) row.findViewById(R.id.class_content)).getText().toString());
    assertEquals("mListener", ((TextView) row.findViewById(R.id.field_content)).getText().toString());
  }
}
