// Stand-in for the Douyin open SDK's error tip view: a message and a retry label.
package com.bytedance.sdk.open.aweme.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ErrorTipsView extends LinearLayout {
    private final TextView tip;
    private final TextView retry;

    public ErrorTipsView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        tip = new TextView(context);
        retry = new TextView(context);
        retry.setText(android.R.string.ok);
        addView(tip);
        addView(retry);
    }

    public void setErrTip(CharSequence text) {
        tip.setText(text);
    }

    public CharSequence getErrTip() {
        return tip.getText();
    }

    public void setErrTipsTextColor(int color) {
        tip.setTextColor(color);
    }

    public void setRetryVisible(int visibility) {
        retry.setVisibility(visibility);
    }
}
