/*
 * Clickable text span that paints its text in a fixed color with no underline. On a click that
 * ClickGuard does not flag as too fast, it passes its stored text to an ActionCallback, so one
 * listener can tell several spans apart.
 */
package com.bytedance.sdk.open.auth;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class ColorClickableSpan extends ClickableSpan {

    public static ChangeQuickRedirect redirector;

    private int color;
    private ActionCallback listener;
    private String text;

    public ColorClickableSpan(String text, int color, ActionCallback actionCallback) {
        this.text = text;
        this.color = color;
        this.listener = actionCallback;
    }

    @Override
    public void onClick(View view) {
        // Fast repeated clicks are dropped before the listener runs; the listener must be non-null
        // or a click throws.
        if (PatchProxy.proxy(new Object[]{view}, this, redirector, false, 52275).isSupported || com.bytedance.sdk.open.aweme.utils.ClickGuard.isFastClick(view)) {
            return;
        }
        this.listener.onAction(this.text);
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        if (PatchProxy.proxy(new Object[]{textPaint}, this, redirector, false, 52276).isSupported) {
            return;
        }
        textPaint.setColor(this.color);
        textPaint.setUnderlineText(false);
    }
}
