/*
 * Shows a string passed in the launching Intent under the text_show_key extra in a scrollable
 * TextView and copies it to the clipboard on long press. onCreate stores the extra in the text
 * field, which the long-click listener reads later.
 */
package com.bytedance.ug.sdk.tools.qrscan.impl.scanner;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ug.sdk.tools.qrscan.res.Id;
import com.bytedance.ug.sdk.tools.qrscan.res.Layout;

public class TextShowActivity extends Activity {
  public static ChangeQuickRedirect changeQuickRedirect;

  private String text;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 57574).isSupported) {
      return;
    }
    super.onCreate(savedInstanceState);
    setContentView(getLayoutId());

    text = getIntent().getStringExtra("text_show_key");

    // With no text, the layout stays as inflated and no listener is attached.
    if (TextUtils.isEmpty(text)) {
      return;
    }

    TextView textView = findViewById(Id.textShow);
    // ScrollingMovementMethod lets long text scroll inside the TextView itself.
    textView.setMovementMethod(new ScrollingMovementMethod());
    textView.setText(text);

    textView.setOnLongClickListener(new View.OnLongClickListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public boolean onLongClick(View v) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 57573);
        if (proxyResult.isSupported) {
          return (Boolean) proxyResult.result;
        }

        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (cmb != null) {
          cmb.setText(text);
          Toast.makeText(getApplicationContext(), "复制成功", Toast.LENGTH_SHORT).show();
        }
        // Returning false leaves the long press unconsumed, so the TextView's own long-press
        // handling can still run.
        return false;
      }
    });
  }

  /**
   * onCreate inflates whatever this returns, so an override must still contain a TextView with
   * Id.textShow.
   */
  public int getLayoutId() {
    return Layout.textShowActivity;
  }
}
