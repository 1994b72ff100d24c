/*
 * Opens a book in a TTReaderView that has no reader engine and checks what the listeners receive.
 * One list records each callback in arrival order, prefixed by its source, so the expected list
 * checks both content and order. openBook yields the error first. A report passed to view.onReport
 * then reaches the view's listener and, after it, the report listener set on TTReaderConfig.
 */
package com.zenlafen.ttreader;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TTReaderViewTest {

  @Test
  public void openingWithoutAReaderEngineReportsNoReaderAndReportsReachBothListeners() {
    final List<String> seen = new ArrayList<>();
    TTReaderView view = new TTReaderView(RuntimeEnvironment.getApplication());
    view.setListener(new TTReaderView.Listener() {
      @Override public void onInfo(int code, Bundle info) { seen.add("info " + code); }
      @Override public void onError(int code, Bundle error) { seen.add("error " + code); }
      @Override public void onReport(String event, JSONObject data) { seen.add("view " + event); }
    });
    // Set through the class rather than the view, so this report listener is not tied to this
    // view.
    TTReaderConfig.setReportListener((event, data) -> seen.add("config " + event));

    view.openBook("/sdcard/docs/report.pdf");
    view.onReport("open_file", new JSONObject());

    assertEquals(List.of("error " + TTReaderView.ERROR_NO_READER, "view open_file", "config open_file"), seen);
    // With no book opened, the page count stays 0.
    assertEquals(0, view.getTotalPage());
  }
}
