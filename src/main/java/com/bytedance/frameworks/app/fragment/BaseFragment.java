/*
 * Keeps one ActivityHelper per attached context: onAttach builds a new helper whenever none exists
 * or the fragment is attached to a context other than the helper's base context.
 */
package com.bytedance.frameworks.app.fragment;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.bytedance.frameworks.app.helper.ActivityHelper;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public abstract class BaseFragment extends Fragment {
    public static ChangeQuickRedirect quickRedirect;
    private ActivityHelper activityHelper;

    public BaseFragment() {
    }

    @Override
    public void onAttach(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, quickRedirect, false, 24798).isSupported) {
            return;
        }
        super.onAttach(context);
        // Reattaching to the same context keeps the existing helper; the check compares
        // references, not equals.
        if (this.activityHelper == null || this.activityHelper.getBaseContext() != context) {
            this.activityHelper = new ActivityHelper(context, this);
        }

    }
}
