/*
 * Gives every activity below it a view factory hook: onCreateView lets AutoLayoutHelper build each
 * inflated view from its tag name and falls back to the platform's own creation when the helper
 * returns null.
 */
package com.bytedance.frameworks.app.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import im.quar.autolayout.utils.AutoLayoutHelper;

public abstract class RootActivity extends AppCompatActivity {
    public static ChangeQuickRedirect quickRedirect;

    public RootActivity() {
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // When the proxy call reports isSupported, its result is returned as the view and neither
        // factory is asked.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{name, context, attrs}, this, quickRedirect, false, 24778);
        if (proxyResult.isSupported) {
            return (View)proxyResult.result;
        } else {
            View result = AutoLayoutHelper.createAutoLayoutView(name, context, attrs);
            return result != null ? result : super.onCreateView(name, context, attrs);
        }
    }
}
