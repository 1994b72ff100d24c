/*
 * A single row of upgrade-note text. The constructor inflates the updateLine layout into this
 * LinearLayout and looks up its TextView once. setLineText then writes into that TextView, leaving
 * the previous text in place when given null or an empty string.
 */
package com.ss.android.update;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class UpdateLineView extends LinearLayout {
    public static ChangeQuickRedirect patchRedirect;

    private TextView lineText;

    public UpdateLineView(Context context) {
        this(context, null);
    }

    public UpdateLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated views to this layout, which is what lets
        // findViews locate lineText by id.
        inflater.inflate(ResIds.LayoutIds.updateLine, this);

        findViews();
    }

    private void findViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 67281).isSupported) {
            return;
        }

        lineText = findViewById(ResIds.ViewIds.lineText);
    }

    public void setLineText(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, patchRedirect, false, 67282).isSupported) {
            return;
        }

        if (!TextUtils.isEmpty(text)) {
            lineText.setText(text);
        }
    }
}
